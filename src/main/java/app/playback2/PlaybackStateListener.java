/*
 * Forwards player updates to SourceChangeHandler.changeSource, together with the current source
 * URL read from the handler's store.
 */
package app.playback2;

import app.player6.UpdateMapper;
import app.util3.H_2;
import app.util3.w_2;

public final class PlaybackStateListener
implements H_2 {

    public final SourceChangeHandler owner;

    public PlaybackStateListener(SourceChangeHandler sourceChangeHandler) {

        this.owner = sourceChangeHandler;
    }

    @Override
    public final void w(w_2 update, int reason) {

        SourceChangeHandler sourceChangeHandler = this.owner;

            // A null update is passed on as null instead of going through UpdateMapper.map.
            sourceChangeHandler.changeSource((String)sourceChangeHandler.store.getPlaybackState().source.currentUrl.getValue(), update != null ? UpdateMapper.map(update) : null);
    }
}
