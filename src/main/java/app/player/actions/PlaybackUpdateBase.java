/*
 * Abstract PlaybackUpdate subtype that adds no members.
 */
package app.player.actions;

public abstract class PlaybackUpdateBase extends PlaybackUpdate {
}
