/*
 * Base for actions that update playback state, as opposed to PlayerCommand.
 */
package app.player.actions;

public abstract class PlaybackUpdate extends PlayerAction {
}
