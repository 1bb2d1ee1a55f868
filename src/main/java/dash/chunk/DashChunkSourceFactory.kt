/*
 * Builds chunk sources for a DASH period. Constructor values go straight to DigestHolder, and
 * createChunkSource later reads and casts its dataSourceFactory and holder fields. The factory's
 * data source is picked by track type and may get an error serializer attached. That data source
 * is then passed to ApplicationConfigurationDataSource along with the manifest, period and
 * selection arguments.
 */
package dash.chunk

import loader.ImaAdsComponentsProvider
import player.AdPlayerOwner
import streaming.ChunkSource
import streaming.DateRangeMetadataSurrogate
import streaming.PlayerStore
import selection.TrackSelection
import datasource.ListContent
import datasource.SourceErrorCodeSerializer
import media.MediaType
import datasource.http.AppDataSourceFactory
import common.DigestHolder
import app.util.Action2
import chunking.ChunkHolder

class DashChunkSourceFactory(
    dataSourceFactory: Any?,
    maxSegmentsPerLoad: Int,
    cmcdDataHolder: Any?,
    sendKeyFrameReusableBytesRequest: Boolean,
) : DigestHolder(
    dataSourceFactory,
    maxSegmentsPerLoad,
    cmcdDataHolder,
    sendKeyFrameReusableBytesRequest
) {
    /**
     * Each call asks the factory for its own data source. Most arguments pass through unchanged in
     * the order the constructor expects, and errorListener reaches the result only through the
     * data source.
     */
    override fun createChunkSource(
        manifestLoaderErrorThrower: ImaAdsComponentsProvider,
        manifest: Action2,
        baseUrlExclusionList: PlayerStore,
        periodIndex: Int,
        adaptationSetIndices: IntArray?,
        trackSelection: TrackSelection?,
        trackType: Int,
        startTimeUs: Long,
        enableEventStream: Boolean,
        firstPeriodHasEventStream: ArrayList<*>?,
        playerEmsgHandler: DateRangeMetadataSurrogate?,
        errorListener: SourceErrorCodeSerializer?,
        playerId: AdPlayerOwner,
    ): ChunkSource {
        // The cast throws ClassCastException when the superclass field holds anything other than a
        // ListContent, including null.
        val factory = dataSourceFactory as ListContent
        // A media-type-aware factory gets a hint from the track type: trackType 2 asks for
        // MediaVideo and trackType 0 falls to Unknown. Other factories get a plain data source,
        // and a null result there throws.
        var dataSource =
            if (factory is AppDataSourceFactory) factory.createForRequest(
                // Track types: 1 = audio, 2 = video, 3 = text
                when (trackType) {
                    1 -> MediaType.MediaAudio
                    2 -> MediaType.MediaVideo
                    3 -> MediaType.MediaSubtitles
                    else -> MediaType.Unknown
                }
            )
            else
                factory.createDataSource()!!
        // When errorListener is null this step is skipped, so the data source stays as the factory
        // made it.
        if (errorListener != null) {
            dataSource.setErrorSerializer(errorListener)
        }
        // holder must be a ChunkHolder, or the cast throws before the chunk source is built.
        return ApplicationConfigurationDataSource(
            holder as ChunkHolder,
            manifestLoaderErrorThrower,
            manifest,
            baseUrlExclusionList,
            periodIndex,
            adaptationSetIndices,
            trackSelection,
            trackType,
            dataSource,
            startTimeUs,
            enableEventStream,
            firstPeriodHasEventStream,
            playerEmsgHandler
        )
    }
}
