/*
 * Per-period factory that passes its settings to SampleStreamFactoryBase and turns each track
 * selection into a sample stream. For a selection it finds the selection's group in trackGroups
 * and asks the chunk source factory for a chunk source for the manifest element at that same
 * index. It then wraps that chunk source in a NetworkErrorChunkStream typed by the element's track
 * type, together with this factory and the inherited allocator, DRM and error settings.
 */
package app.smoothstreaming

import app.layout.hittest.ChunkSourceFactory
import app.media2.Allocator
import app.media2.SampleStream
import app.media2.TrackSelection
import app.media2.TransferListener
import app.media2.CompositeSequenceableLoaderFactory
import app.dispatch.DrmSessionManager
import app.dispatch.EventDispatcher
import app.smoothstreaming.SampleStreamFactoryBase
import app.smoothstreaming.SsManifest
import app.media2.LoaderErrorThrower
import app.offline.download.ProfileInstallCallback
import app.dispatch3.DateRangeMetadataSurrogate
import app.player.chunk.NetworkErrorChunkStream

class SsSampleStreamFactory(
        manifest: SsManifest,
        chunkSourceFactory: ChunkSourceFactory,
        transferListener: TransferListener?,
        compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
        drmSessionManager: DrmSessionManager,
        drmEventDispatcher: EventDispatcher,
        loadErrorHandlingPolicy: ProfileInstallCallback,
        extractorFactory: DateRangeMetadataSurrogate,
        loaderErrorThrower: LoaderErrorThrower,
        allocator: Allocator
) :
        SampleStreamFactoryBase(
                manifest,
                chunkSourceFactory,
                transferListener,
                compositeSequenceableLoaderFactory,
                drmSessionManager,
                drmEventDispatcher,
                loadErrorHandlingPolicy,
                extractorFactory,
                loaderErrorThrower,
                allocator
        ) {

    override fun createSampleStream(
            trackSelection: TrackSelection,
            elapsedRealtimeMs: Long
    ): SampleStream {
        val trackGroup = trackSelection.trackGroup
        // The position in trackGroups is used as the manifest element index, so both must list
        // elements in the same order; a group not found gives -1, and the streamElements lookup
        // then throws.
        val groupIndex = trackGroups.indexOf(trackGroup)
        val chunkSource =
                chunkSourceFactory.createChunkSource(
                        loaderErrorThrower,
                        manifest,
                        groupIndex,
                        trackSelection,
                        transferListener
                )
        val manifestType = manifest.streamElements[groupIndex].type
        val drmEventDispatcher = drmEventDispatcher
        val extractorFactory = m4sSettingsSurrogate

        // The two nulls and the final false are the same for every stream; only the track type,
        // the chunk source and elapsedRealtimeMs vary per call.
        return NetworkErrorChunkStream(
                manifestType,
                null,
                null,
                chunkSource,
                this,
                allocator,
                elapsedRealtimeMs,
                drmSessionManager,
                drmEventDispatcher,
                loadErrorHandlingPolicy,
                extractorFactory,
                false
        )
    }
}
