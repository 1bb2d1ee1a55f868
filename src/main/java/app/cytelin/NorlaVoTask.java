/*
 * Runnable that calls one of two static SessionReplay methods on the replay instance it holds. The
 * mode set at construction picks which one runs.
 */
package app.cytelin;

import com.amplitude.android.sessionreplay.SessionReplay;

public final class NorlaVoTask implements Runnable {
    public final int mode;
    public final SessionReplay replay;

    public NorlaVoTask(SessionReplay replay, int i) {
        this.mode = i;
        this.replay = replay;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 calls h. Every other value, negatives included, falls to e.
        switch (this.mode) {
            case 0:
                SessionReplay.h(this.replay);
                return;
            default:
                SessionReplay.e(this.replay);
                return;
        }
    }
}
