/*
 * Replaces the media source made by media3's Smooth Streaming factory with this package's
 * SsMediaSource. It reads the item's stream keys and builds a manifest parser that filters by them
 * when there are any. It hands that parser, the factory's inherited settings and the item's own
 * DRM session manager to the new source.
 */
package app.smoothstreaming

import androidx.media3.common.MediaItem
import app.layout.hittest.ChunkSourceFactory
import app.media2.BaseMediaSource
import app.media2.DataSourceFactory
import app.media2.ParsingLoadable
import app.manifest.FilteringManifestParser
import app.manifest.SsManifestParser

@Suppress("UnstableApiUsage")
class SsMediaSourceFactory(
    chunkSourceFactory: ChunkSourceFactory,
    manifestDataSourceFactory: DataSourceFactory
) : androidx.media3.exoplayer.smoothstreaming.SsMediaSource.Factory(chunkSourceFactory, manifestDataSourceFactory) {

    override fun createMediaSource(mediaItem: MediaItem): BaseMediaSource {
        // An item without a local configuration fails here, before any parser is built.
        val localConfiguration = mediaItem.localConfiguration
            ?: throw IllegalStateException("Required value was null.")
        val streamKeys = localConfiguration.streamKeys

        // Create base parser
        val ssManifestParser: ParsingLoadable.Parser<*> = SsManifestParser(20)

        // Optionally wrap with FilteringManifestParser for stream key filtering
        val finalParser = if (!streamKeys.isEmpty()) {
            // E.g. two stream keys wrap the parser so that both filter the manifest, while an
            // empty list keeps the plain parser.
            FilteringManifestParser(ssManifestParser, streamKeys)
        } else {
            ssManifestParser
        }

        return SsMediaSource(
                mediaItem,
                dataSourceFactory,
                finalParser,
                chunkSourceFactory,
            compositeSequenceableLoaderFactory,
            drmSessionManagerProvider.get(mediaItem),
            loadErrorHandlingPolicy,
            livePresentationDelayMs
        )
    }
}
