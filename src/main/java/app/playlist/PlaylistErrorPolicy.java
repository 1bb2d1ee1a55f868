/*
 * Per-playlist bundle that changes load error handling: IOExceptions judged fatal by
 * ErrorChecks.isFatal stop loading with NO_RETRY, and any other error gets the parent bundle's
 * decision unchanged.
 */
package app.playlist;

import app.errors.ErrorChecks;

import app.hls.PlaylistBundle;
import app.hls.PlaylistTracker;

import app.loader.LoadErrorAction;

import app.media.source.DataSourceProvider;

import app.upstream.LoadRunner;
import app.upstream.LoadableTask;
import app.upstream.ParsedLoad;

import android.net.Uri;

import java.io.IOException;

public final class PlaylistErrorPolicy extends PlaylistBundle {
    public PlaylistErrorPolicy(PlaylistTracker tracker, Uri uri, DataSourceProvider dataSourceProvider) {
        super(tracker, uri, dataSourceProvider);
    }

    @Override
    public final LoadErrorAction onLoadError(ParsedLoad loadable, long j, long j8, IOException iOException, int i) {
        // fatal errors are not retried
        if (ErrorChecks.isFatal(iOException)) {
            return LoadRunner.NO_RETRY;
        }
        // Non-fatal errors keep the parent's retry logic, including its use of the error count i.
        return super.onLoadError(loadable, j, j8, iOException, i);
    }

    @Override
    public final LoadErrorAction handleLoadError(LoadableTask loadable, long j, long j8, IOException iOException, int i) {
        // The generic hook casts the task to ParsedLoad and sends it through onLoadError; any
        // other task type throws ClassCastException.
        return onLoadError((ParsedLoad) loadable, j, j8, iOException, i);
    }
}
