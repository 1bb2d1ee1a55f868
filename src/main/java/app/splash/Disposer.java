/*
 * Runs one of fifteen cleanup actions on a single target object, chosen by kind when the disposer
 * is built. The target is cast to the type that kind expects, so a mismatched pair throws
 * ClassCastException only when dispose runs. The media kinds 0 and 1 log and swallow failures,
 * while kind 11 throws if its launcher field is unset. Kinds 2 and 3 null a field on the target
 * and kind 4 sets one to true. The remaining kinds call methods on the target or on its fields.
 */
package app.splash;

import android.media.MediaPlayer;
import android.view.Window;
import android.widget.VideoView;

import app.dispatch2.FunctionDispatcher;

import app1001.ui.helpers.AppUtils2;

import moviedetail.MovieDetailAction;

import timber.log.Timber;

public final class Disposer implements W.E_2 {
    public final int kind;
    public final Object target;

    public Disposer(W.F_2 disposableEffectScope, Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public Disposer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                MediaPlayer mediaPlayer = (MediaPlayer) this.target;
                // The outer try guards release. A stop failure is logged and release is still
                // attempted, while a release failure is logged under its own message and
                // swallowed. A null player does nothing.
                try {
                    if (mediaPlayer != null) {
                        try {
                            mediaPlayer.stop();
                        } catch (Throwable stopError) {
                            Timber.a.w(stopError, "Failed to stop splash audio");
                        }
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    Timber.a.w(th, "Failed to release splash audio");
                }
                return;
            // Kind 1 leaves the switch and reaches the VideoView stop after it. Every other kind
            // returns inside the switch.
            case 1:
                break;
            case 2:
                ((G.E_2) this.target).d = null;
                return;
            case 3:
                ((G.Q_2) this.target).c = null;
                return;
            case 4:
                ((G.M_2) this.target).f = true;
                return;
            case 5:
                ((I0.E0_2) this.target).a.invoke();
                return;
            case 6:
                ((P.U_2) this.target).n();
                return;
            case 7:
                ((FunctionDispatcher) this.target).invoke(MovieDetailAction.instance);
                return;
            case 8:
                L3.r_2 playerHolder = (L3.I_2) this.target;
                // u is cleared before x() runs, so x sees it as false.
                playerHolder.u = false;
                playerHolder.x();
                return;
            case 9:
                Window window = (Window) this.target;
                if (window != null) {
                    // Flag 512 is cleared before AppUtils2 reapplies the window flags with true. A
                    // null window is skipped entirely.
                    window.clearFlags(512);
                    AppUtils2.applyWindowFlags(window, true);
                    return;
                }
                return;
            case 10:
                T.P_2 dialogHolder = (T.P_2) this.target;
                dialogHolder.dismiss();
                dialogHolder.d.disposeComposition();
                return;
            case 11:
                h.h_2 launcherCallback = ((f.a_2) this.target).a;
                // This exception is not caught here and propagates out of dispose.
                if (launcherCallback == null) {
                    throw new IllegalStateException("Launcher has not been initialized");
                }
                launcherCallback.b();
                return;
            case 12:
                ((f.d_2) this.target).b();
                return;
            case 13:
                j1.o_2 lottieDialog = (j1.o_2) this.target;
                lottieDialog.dismiss();
                lottieDialog.d.disposeComposition();
                return;
            // The default branch takes kind 14 and any other unlisted value, including negatives.
            default:
                j1.q_2 lottieOverlay = (j1.q_2) this.target;
                lottieOverlay.disposeComposition();
                androidx.lifecycle.U_2.l(lottieOverlay, null);
                // The composition is disposed and U_2.l is called with null before the view is
                // removed through the target's f field.
                lottieOverlay.f.removeViewImmediate(lottieOverlay);
                return;
        }
        try {
            ((VideoView) this.target).stopPlayback();
        } catch (Throwable th2) {
            Timber.a.w(th2, "Failed to release splash video");
        }
    }
}
