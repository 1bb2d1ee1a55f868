/*
 * Runnable that attaches or detaches the owning CastSessionManager's progress listener and media
 * callback on the current cast session's remote media client. The kind given at construction picks
 * the direction: 0 removes both, and any other value adds both. Both branches use the same owner
 * fields, so a detach undoes the matching attach. With no session or no remote client the task
 * does nothing.
 */
package app.cast2;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class ProgressListenerTask implements Runnable {

    public final int kind;
    public final CastSessionManager owner;

    public ProgressListenerTask(CastSessionManager castSessionManager, int kind) {
        this.kind = kind;
        this.owner = castSessionManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CastSessionManager castSessionManager = this.owner;
                CastSession castSession = castSessionManager.castContext.getSessionManager().getCurrentCastSession();

                 if (castSession != null) {
                     RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();

                     if (remoteMediaClient != null) {
                         // Listener and callback are removed together, so neither keeps firing for
                         // a manager that has stopped listening.
                         remoteMediaClient.removeProgressListener(castSessionManager.progressListener);
                         remoteMediaClient.unregisterCallback(castSessionManager.mediaCallback);
                     }
                 }

                 return;
            }
            default: {
                CastSessionManager castSessionManager = this.owner;
                CastSession castSession = castSessionManager.castContext.getSessionManager().getCurrentCastSession();

                if (castSession != null) {
                    RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();

                    if (remoteMediaClient != null) {
                        // Progress ticks are requested every 500 ms, so the listener sees the
                        // position about twice a second.
                        remoteMediaClient.addProgressListener(castSessionManager.progressListener, 500L);
                        remoteMediaClient.registerCallback(castSessionManager.mediaCallback);
                    }
                }

                return;
            }
        }
    }
}
