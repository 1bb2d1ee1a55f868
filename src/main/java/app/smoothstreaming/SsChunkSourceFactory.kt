/*
 * Creates the chunk source for one stream element of a Smooth Streaming manifest. An
 * AppDataSourceFactory yields a data source made for the element's media type, mapped from its
 * media3 track type, while any other factory yields its default source. A given transfer listener
 * is attached to that source before it goes, with the inherited ssConfig and eventDispatcher, into
 * the new SsChunkSource.
 */
package app.smoothstreaming

import app.layout.hittest.ChunkSourceFactory
import app.media2.LoaderErrorThrower
import app.media2.TrackSelection
import app.smoothstreaming.SsChunkSource
import app.smoothstreaming.SsConfig
import app.smoothstreaming.SsManifest
import app.media2.TrackType
import app.media2.DataSource
import app.media2.DataSourceFactory
import app.media2.TransferListener
import datasource.http.AppDataSourceFactory

class SsChunkSourceFactory(dataSourceFactory: DataSourceFactory) : ChunkSourceFactory(dataSourceFactory) {

    override fun createChunkSource(
            manifestLoaderErrorThrower: LoaderErrorThrower,
            manifest: SsManifest,
            elementIndex: Int,
            trackSelection: TrackSelection,
            manifestDataSource: TransferListener?
    ): SsChunkSource {
        val factory = this.dataSourceFactory as DataSourceFactory
        val dataSource: DataSource =
                if (factory is datasource.http.AppDataSourceFactory) {
                    // elementIndex must index streamElements; e.g. TRACK_TYPE_TEXT maps to
                    // MediaSubtitles and any unlisted type maps to Unknown.
                    val streamType = when (manifest.streamElements[elementIndex].type) {
                        androidx.media3.common.C.TRACK_TYPE_AUDIO -> app.media2.TrackType.MediaAudio
                        androidx.media3.common.C.TRACK_TYPE_VIDEO -> app.media2.TrackType.MediaVideo
                        androidx.media3.common.C.TRACK_TYPE_TEXT -> app.media2.TrackType.MediaSubtitles
                        else -> app.media2.TrackType.Unknown
                    }
                    factory.createForRequest(streamType)
                } else {
                    // A null source from the factory throws NullPointerException here.
                    factory.createDataSource()!!
                }
        manifestDataSource?.let { dataSource.addTransferListener(it) }
        return SsChunkSource(manifestLoaderErrorThrower, manifest, elementIndex, trackSelection, dataSource, ssConfig as SsConfig?, eventDispatcher)
    }
}
