/*
 * Supplies CustomProgressiveMediaSource in place of the base progressive source and passes on
 * every stored setting.
 */
package app.player.tracks

import androidx.media3.exoplayer.source.`ProgressiveMediaSource$Factory`
import app.common.MediaItem
import app.datasource.DataSourceFactory
import app.extractor.ExtractorsFactory
import app.source.ProgressiveMediaSource

/**
 * Progressive source factory whose sources open their data sources with the progressive request type.
 */
class CustomProgressiveSourceFactory(dataSourceFactory: DataSourceFactory, extractorsFactory: ExtractorsFactory) : `ProgressiveMediaSource$Factory`(dataSourceFactory, extractorsFactory) {

    override fun createMediaSource(mediaItem: MediaItem): ProgressiveMediaSource {
        // The DRM session manager is fetched from the provider for each media item, so each item
        // may get its own.
        return CustomProgressiveMediaSource(mediaItem, this.dataSourceFactory, this.progressiveMediaExtractorFactory, this.drmSessionManagerProvider.get(mediaItem), this.loadErrorHandlingPolicy, this.continueLoadingCheckIntervalBytes, this.format)
    }
}
