/*
 * Runnable that sends one seek to a cast remote media client, in one of two modes picked by kind.
 * Kind 0 treats target as a CastSessionManager2 and seeks relative to the end of the live seekable
 * range. Any other kind treats target as a CastPlaybackService and seeks to an absolute position.
 * Both modes do nothing when there is no connected session or no remote client.
 */
package app.cast2;

import app.cast.playback.CastExtensionsKt;
import app.playback3.PlaybackUtils;
import app.playback4.CastPlaybackService;

import lifecycle.Disposable;

import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class SeekTask implements Runnable {

    public final int kind;
    /**
     * Its runtime type must match kind, or the cast in run throws ClassCastException.
     */
    public final Disposable target;
    /**
     * Converted with PlaybackUtils.toMillis before use; kind 0 adds it to the live range end, and
     * other kinds use it as the absolute seek target.
     */
    public final double position;

    public SeekTask(Disposable disposable, double n, int kind) {
        this.kind = kind;
        this.target = disposable;
        this.position = n;

    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CastSession castSession = ((CastSessionManager2)this.target).castContext.getSessionManager().getCurrentCastSession();

                if (castSession != null) {
                    // Disconnected sessions are folded into the null case, so no seek is sent to
                    // them.
                    if (!castSession.isConnected()) {
                        castSession = null;
                    }

                    if (castSession != null) {
                        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();

                        if (remoteMediaClient != null) {
                            // Live seek: offset from the end of the seekable range, 0 means the live edge.
                            MediaSeekOptions seekOptions = new MediaSeekOptions.Builder()

                                    .setPosition(remoteMediaClient.getApproximateLiveSeekableRangeEnd() + PlaybackUtils.toMillis(this.position))
                                    .setIsSeekToInfinite(this.position == 0.0).build();

                            remoteMediaClient.seek(seekOptions);
                        }
                    }
                }

                return;
            }
            default: {
                // A null result ends the task before any seek is built.
                CastSession castSession = CastExtensionsKt.getConnectedSession(((CastPlaybackService)this.target).castContext);
                if (castSession == null) return;
                RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                if (remoteMediaClient == null) return;
                // Negative positions clamp to 0.0 before conversion, so -4.5 seeks to the start
                // while 12.0 is passed on unchanged.
                MediaSeekOptions seekOptions = new MediaSeekOptions.Builder().setPosition(PlaybackUtils.toMillis(this.position < 0.0 ? 0.0 : this.position)).build();
                remoteMediaClient.seek(seekOptions);
                return;
            }
        }
    }
}
