package app.playback3;

/**
 * The class of the merged utilities whose class loader the SDK's parcel creators read (DecoderConfig.Creator);
 * written: PlaybackUtils.kt holds the utilities as top-level functions, no class of this name.
 */
public final class PlaybackUtils {
    private PlaybackUtils() {
    }
}
