/*
 * Stateless command used only through its one shared INSTANCE.
 */
package app.player.actions;

public final class ClearCommand extends PlayerCommand {
    public static final ClearCommand INSTANCE = new ClearCommand();
}
