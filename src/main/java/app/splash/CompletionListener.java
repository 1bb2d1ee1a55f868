/*
 * Turns MediaPlayer completion into a no-argument callback, invoking the stored callback once for
 * each completion event the player reports.
 */
package app.splash;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final vd.a_2 callback;

    public CompletionListener(vd.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.callback.invoke();
    }
}
