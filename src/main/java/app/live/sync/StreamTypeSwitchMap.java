/*
 * Lookup from PlaybackState ordinal to case numbers: slot 4 gets 1, slot 1 gets 2, and others stay
 * 0.
 */
package app.live.sync;

import playback.PlaybackState;

public abstract class StreamTypeSwitchMap {

    public static final int[] PLAYBACK_STATE_ORDINALS;

    static {
        // indices are enum ordinals resolved at build time
        int[] iArr = new int[PlaybackState.values().length];
        // Writing slot 4 needs at least five constants. A NoSuchFieldError on
        // PlaybackState.Initial skips the write and leaves 0.
        try {
            PlaybackState state = PlaybackState.Initial;
            iArr[4] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            PlaybackState state = PlaybackState.Initial;
            iArr[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        PLAYBACK_STATE_ORDINALS = iArr;
    }
}
