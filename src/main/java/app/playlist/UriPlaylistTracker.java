/*
 * Playlist tracker that wraps each playlist URI in a PlaylistErrorPolicy bundle and, like those
 * bundles, refuses to retry fatal load errors. The first data source factory goes to the parent
 * tracker, while the second is kept for the per-URI bundles.
 */
package app.playlist;

import app.errors.ErrorChecks;

import app.hls.PlaylistParserFactory;
import app.hls.PlaylistTracker;

import app.loader.LoadErrorAction;

import app.media.source.DataSourceFactory;

import app.offline.download.ProfileInstallCallback;

import app.upstream.LoadRunner;
import app.upstream.LoadableTask;
import app.upstream.ParsedLoad;

import android.net.Uri;

import java.io.IOException;
import java.util.List;

public final class UriPlaylistTracker extends PlaylistTracker {
    /**
     * Factory given to each bundle created in createBundles, separate from the one passed to the
     * parent.
     */
    public final DataSourceFactory dataSource;

    public UriPlaylistTracker(DataSourceFactory dataSourceFactory, DataSourceFactory dataSourceFactory2, ProfileInstallCallback profileInstallCallback, PlaylistParserFactory parserFactory) {
        super(dataSourceFactory, profileInstallCallback, parserFactory);
        this.dataSource = dataSourceFactory2;
    }

    @Override
    public final void createBundles(List list) {
        // Expects a list of Uri; an empty list adds no bundles, and a non-Uri element fails the
        // cast below.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Uri uri = (Uri) list.get(i);
            // Every URI gets a new PlaylistErrorPolicy linked to this tracker, so bundle-level
            // errors follow the same fatal-error rule as the tracker.
            this.bundles.put(uri, new PlaylistErrorPolicy(this, uri, this.dataSource));
        }
    }

    @Override
    public final LoadErrorAction onPlaylistLoadError(ParsedLoad loadable, long j, long j8, IOException iOException, int i) {
        // fatal errors are not retried
        if (ErrorChecks.isFatal(iOException)) {
            return LoadRunner.NO_RETRY;
        }
        // Non-fatal errors go to the parent's decision, unchanged.
        return super.onPlaylistLoadError(loadable, j, j8, iOException, i);
    }

    @Override
    public final LoadErrorAction handleLoadError(LoadableTask loadable, long j, long j8, IOException iOException, int i) {
        // Casts the generic task to ParsedLoad before routing it to onPlaylistLoadError; other
        // task types throw ClassCastException.
        return onPlaylistLoadError((ParsedLoad) loadable, j, j8, iOException, i);
    }
}
