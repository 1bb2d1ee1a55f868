/*
 * Runnable that applies one playback rate to the current cast session's remote media client. It
 * does nothing when there is no session, when the session is disconnected, or when it has no
 * remote client.
 */
package app.cast2;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class PlaybackRateTask
implements Runnable {

    public final CastSessionManager2 owner;
    /**
     * Fixed at construction, so the task applies the rate requested when it was built, not any
     * later value.
     */
    public final float rate;

    public PlaybackRateTask(CastSessionManager2 castSessionManager2, float rate) {

        this.owner = castSessionManager2;
        this.rate = rate;

    }

    @Override
    public final void run() {
        CastSession castSession = this.owner.castContext.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            // A disconnected session is folded into the null case, so both skip the rate change.
            if (!castSession.isConnected()) {
                castSession = null;
            }
            if (castSession != null) {
                RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                if (remoteMediaClient != null) {
                    remoteMediaClient.setPlaybackRate(this.rate);
                }
            }
        }
    }
}
