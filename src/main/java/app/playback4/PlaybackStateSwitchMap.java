/*
 * Fills slots 0 to 5 with 1 to 6 at class initialisation; any further slots keep 0.
 */
package app.playback4;

import app.state.PlaybackState;

// Ordinal lookup table for switch statements over PlaybackState.
public abstract class PlaybackStateSwitchMap {
    public static final int[] $SwitchMap$app$state$PlaybackState;

    static {
        // Sized by PlaybackState.values(), so the enum needs at least six constants or the write
        // to slot 5 throws ArrayIndexOutOfBoundsException, which the catches do not handle.
        int[] is = new int[PlaybackState.values().length];
        // Each try reads PlaybackState.Initial; a NoSuchFieldError there leaves that slot at 0
        // instead of failing initialisation.
        try {
            PlaybackState state = PlaybackState.Initial;
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PlaybackState state = PlaybackState.Initial;
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PlaybackState state = PlaybackState.Initial;
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PlaybackState state = PlaybackState.Initial;
            is[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            PlaybackState state = PlaybackState.Initial;
            is[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            PlaybackState state = PlaybackState.Initial;
            is[5] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$state$PlaybackState = is;
    }
}
