/*
 * Stateless playback update used only through its one shared INSTANCE.
 */
package app.player.actions;

public final class ClearPlaybackUpdate extends PlaybackUpdate {
    public static final ClearPlaybackUpdate INSTANCE = new ClearPlaybackUpdate();
}
