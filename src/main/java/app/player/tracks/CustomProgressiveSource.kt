/*
 * Builds the media period for a progressive media item and opens its data source with the
 * progressive request type when the factory supports it. createPeriod collects the base source's
 * DRM manager, error policy, event dispatchers and item configuration, then passes them to a
 * ProgressiveLoadErrorHandler, so loads of this source follow that class's retry rule.
 */
package app.player.tracks

import androidx.media3.common.Format
import app.common.MediaItem
import app.datasource.DataSourceFactory
import app.drm.DrmSessionManager
import app.extraction.ProgressiveMediaExtractorFactory
import app.extractor.ExtractorsFactory
import datasource.http.AppDataSourceFactory
import app.policy.LoadErrorHandlingPolicy
import app.request.RequestType
import app.source.ExtractorsAdapter
import app.source.PackageFeature
import app.source.ProgressiveMediaSource
import app.source.SourceGroupKey
import app.upstream.Allocator
import app.util.Assertions
import app.util.MediaTimeUtils

class CustomProgressiveMediaSource(mediaItem: MediaItem, dataSourceFactory: DataSourceFactory, progressiveMediaExtractorFactory: ProgressiveMediaExtractorFactory, drmSessionManager: DrmSessionManager, loadErrorHandlingPolicy: LoadErrorHandlingPolicy, continueLoadingCheckIntervalBytes: Int, format: Format?) : ProgressiveMediaSource(mediaItem, dataSourceFactory, progressiveMediaExtractorFactory, drmSessionManager, loadErrorHandlingPolicy, continueLoadingCheckIntervalBytes, format) {

    override fun createPeriod(mediaPeriodId: SourceGroupKey, allocator: Allocator, startPositionUs: Long): PackageFeature {
        val dataSourceFactory = this.dataSourceFactory
        // An AppDataSourceFactory is told the request is MediaProgressive; any other factory
        // builds a plain data source, and the !! throws if it returns null.
        val o = if (dataSourceFactory is AppDataSourceFactory) {
            dataSourceFactory.createForRequest(RequestType.MediaProgressive)
        } else {
            dataSourceFactory.createDataSource()!!
        }
        // The listener is added only when the base source holds one; a null listener is skipped.
        val transferListener = this.transferListener
        if (transferListener != null) {
            o.addTransferListener(transferListener)
        }
        // Throws when the media item has no local configuration, because its uri, cache key and
        // duration are needed below.
        val localConfiguration = getMediaItem().localConfiguration!!
        val uri = localConfiguration.uri
        // Throws IllegalStateException when the source does not allow period creation at this
        // point.
        Assertions.checkState(this.periodCreationAllowed)
        val extractorsFactory = this.progressiveMediaExtractorFactory.extractorsFactory as ExtractorsFactory
        // The item's duration is converted from milliseconds to microseconds, and the executor
        // argument is left null.
        return ProgressiveLoadErrorHandler(uri, o, ExtractorsAdapter(extractorsFactory), this.drmSessionManager, createDrmEventDispatcher(mediaPeriodId), this.loadableLoadErrorHandlingPolicy, createEventDispatcher(mediaPeriodId), this, allocator, localConfiguration.customCacheKey, this.continueLoadingCheckIntervalBytes, this.format, MediaTimeUtils.msToUs(localConfiguration.durationMs), null)
    }
}
