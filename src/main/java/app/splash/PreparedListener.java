/*
 * Starts the MediaPlayer as soon as it reports being prepared. It keeps no state.
 */
package app.splash;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
