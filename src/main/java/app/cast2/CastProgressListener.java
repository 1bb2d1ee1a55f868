/*
 * Turns periodic progress ticks from the cast remote media client into state updates on the owning
 * CastSessionManager, followed by a MediaStatusEvent. Each tick reads the owner's cast context. It
 * skips everything once the owner is disposed or has no remote client. Otherwise it converts the
 * position to seconds, updates the owner's state, then emits a status snapshot.
 */
package app.cast2;

import app.cast.playback.CastExtensionsKt;
import app.timing.MediaStatusEvent;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class CastProgressListener
implements RemoteMediaClient.ProgressListener {

    public final CastSessionManager owner;

    public CastProgressListener(CastSessionManager castSessionManager) {

        this.owner = castSessionManager;
    }

    @Override
    public final void onProgressUpdated(long progressMs, long durationMs) {
        CastContext castContext = this.owner.castContext;
        // A disposed owner is treated like a missing context, so ticks that arrive after disposal
        // change nothing.
        if (this.owner.disposed) {
            castContext = null;
        }
        if (castContext != null) {
            RemoteMediaClient remoteMediaClient = CastExtensionsKt.getRemoteMediaClient(castContext);
            if (remoteMediaClient != null) {
                // Milliseconds become seconds here, so 2500 ms gives 2.5.
                CastSessionManager.updateState$default(this.owner, remoteMediaClient, progressMs / 1000.0, null, null, 12);
                // Built after updateState so the event carries the freshly updated
                // mediaStatusState.
                MediaStatusEvent mediaStatusEvent = new MediaStatusEvent(this.owner.mediaStatusState);
                this.owner.eventEmitter.emit(mediaStatusEvent);
            }
        }
    }
}
