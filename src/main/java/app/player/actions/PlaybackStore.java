/*
 * A Store that also exposes the playback state holder.
 */
package app.player.actions;

public interface PlaybackStore extends Store {
    PlaybackStateHolder getPlaybackState();
}
