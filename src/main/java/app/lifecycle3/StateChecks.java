/*
 * Decides from the phase of a PlaybackState whether playback is ready.
 */
package app.lifecycle3;

import app.display.DisplaySizeProvider;
import app.errors.IllegalStateFailure;
import player.PlaybackState;
import player.StateHelper;

public abstract class StateChecks {
    public static final StateHelper helper = new StateHelper();

    public static final boolean isPlaybackReady(PlaybackState state) {
        // Phase 0 means not ready and phase 1 means ready. Phase 2 is ready only with no error and
        // a DisplaySizeProvider display. Any other phase throws IllegalStateFailure.
        int i = state.phase.ordinal();
        if (i == 0) {
            return false;
        }
        if (i == 1) {
            return true;
        }
        if (i != 2) {
            throw new IllegalStateFailure(0);
        }
        return (state.outcome.error == null) && (state.display instanceof DisplaySizeProvider);
    }
}
