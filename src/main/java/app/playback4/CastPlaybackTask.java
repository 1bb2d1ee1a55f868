/*
 * Runnable that plays or pauses media on the cast session of its CastPlaybackService, the action
 * chosen by $r8$classId at construction. With no connected session or no remote media client, run
 * does nothing.
 */
package app.playback4;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import app.cast.playback.CastExtensionsKt;

public final class CastPlaybackTask implements Runnable {
    public final int $r8$classId;
    public final CastPlaybackService this$0;

    public CastPlaybackTask(CastPlaybackService castPlaybackService, int i) {
        this.$r8$classId = i;
        this.this$0 = castPlaybackService;
    }

    @Override
    public final void run() {
        // Id 0 resumes playback and every other id pauses; each branch skips the call when the
        // client is already in that state, so a repeat run sends no second command.
        switch (this.$r8$classId) {
            case 0:
                // The session is looked up on every run rather than stored, so a task built before
                // a cast connects still reaches the later session.
                CastSession connectedSession = CastExtensionsKt.getConnectedSession(this.this$0.castContext);
                if (connectedSession != null) {
                    RemoteMediaClient remoteMediaClient = connectedSession.getRemoteMediaClient();
                    if (remoteMediaClient != null && !remoteMediaClient.isPlaying()) {
                        remoteMediaClient.play();
                        break;
                    }
                }
                break;
            default:
                CastSession connectedSession2 = CastExtensionsKt.getConnectedSession(this.this$0.castContext);
                if (connectedSession2 != null) {
                    RemoteMediaClient remoteMediaClient2 = connectedSession2.getRemoteMediaClient();
                    if (remoteMediaClient2 != null && !remoteMediaClient2.isPaused()) {
                        remoteMediaClient2.pause();
                        break;
                    }
                }
                break;
        }
    }
}
