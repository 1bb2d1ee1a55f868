/*
 * Base for actions that command the player, apart from PlaybackUpdate.
 */
package app.player.actions;

public abstract class PlayerCommand extends PlayerAction {
}
