/*
 * Smooth Streaming media source that passes every construction setting to BaseMediaSource and
 * overrides two steps. createPeriod builds an SsSampleStreamFactory for each period from the
 * shared manifest, loaders and policies plus dispatchers made for that period, records it in
 * mediaPeriods and returns it. onLoadError ends retries at once for a cancellation error and
 * otherwise returns the base class's decision.
 */
package app.smoothstreaming

import androidx.media3.common.MediaItem
import app.layout.hittest.ChunkSourceFactory
import app.media2.Allocator
import app.media2.MediaPeriod
import app.media2.MediaPeriodId
import app.media2.CompositeSequenceableLoaderFactory
import app.media2.DataSourceFactory
import app.dispatch.DrmSessionManager
import app.media2.LoadErrorAction
import app.media2.Loader
import app.media2.ParsingLoadable
import app.media2.ErrorUtil
import app.offline.download.ProfileInstallCallback
import app.smoothstreaming.SsSampleStreamFactory
import app.media2.BaseMediaSource
import java.io.IOException

@Suppress("UnstableApiUsage")
class SsMediaSource(
        mediaItem: MediaItem,
        manifestDataSourceFactory: DataSourceFactory,
        manifestParser: ParsingLoadable.Parser<*>,
        chunkSourceFactory: ChunkSourceFactory,
        compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
        drmSessionManager: DrmSessionManager,
        loadErrorHandlingPolicy: ProfileInstallCallback,
        livePresentationDelayMs: Long
) :
        BaseMediaSource(
                mediaItem,
                manifestDataSourceFactory,
                manifestParser,
                chunkSourceFactory,
                compositeSequenceableLoaderFactory,
                drmSessionManager,
                loadErrorHandlingPolicy,
                livePresentationDelayMs
        ) {

    override fun createPeriod(
            mediaPeriodId: MediaPeriodId?,
            allocator: Allocator,
            positionUs: Long
    ): MediaPeriod {
        // Made fresh on every call from mediaPeriodId, so each period gets its own DRM and media
        // event dispatchers; a null id is passed on as it is.
        val drmEventDispatcher = createDrmEventDispatcher(mediaPeriodId)
        val eventDispatcher = createEventDispatcher(mediaPeriodId)
        val sampleStreamFactory =
                SsSampleStreamFactory(
                        manifest,
                        chunkSourceFactory,
                        transferListener,
                        compositeSequenceableLoaderFactory,
                        drmSessionManager,
                        drmEventDispatcher,
                        loadErrorHandlingPolicy,
                        eventDispatcher,
                        manifestLoaderErrorThrower,
                        allocator
                )
        // The object added to mediaPeriods is the same one returned, so the list and the caller
        // share it.
        mediaPeriods.add(sampleStreamFactory)
        return sampleStreamFactory
    }

    override fun onLoadError(
            loadable: ParsingLoadable<*>,
            loadStartTimestampMs: Long,
            elapsedRealtimeMs: Long,
            throwable: IOException,
            cancelable: Int
    ): LoadErrorAction {
        // Checked before the base policy, so a cancelled load is never retried, whatever that
        // policy would choose.
        if (ErrorUtil.isCancellationError(throwable)) {
            return Loader.DONT_RETRY
        }
        // A null decision from the base throws NullPointerException instead of being returned.
        return super.onLoadError(
                loadable,
                loadStartTimestampMs,
                elapsedRealtimeMs,
                throwable,
                cancelable
        )!!
    }
}
