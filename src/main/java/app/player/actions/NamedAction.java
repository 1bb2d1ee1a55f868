/*
 * Base for player actions that expose a name through getName.
 */
package app.player.actions;

public abstract class NamedAction extends PlayerAction {
    public abstract String getName();
}
