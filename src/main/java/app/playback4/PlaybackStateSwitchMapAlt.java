/*
 * Maps slots 0 and 1 to 1 and 2; every other slot stays 0.
 */
package app.playback4;

import app.state.PlaybackState;

// Ordinal lookup table for switch statements over PlaybackState.
public abstract class PlaybackStateSwitchMapAlt {
    public static final int[] $SwitchMap$app$state$PlaybackState;

    static {
        // Needs at least two PlaybackState constants; a NoSuchFieldError on Initial leaves that
        // slot at 0.
        int[] is = new int[PlaybackState.values().length];
        try {
            PlaybackState state = PlaybackState.Initial;
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PlaybackState state = PlaybackState.Initial;
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$state$PlaybackState = is;
    }
}
