/*
 * Keeps a thumbnail track store in step with the HLS manifest of one source's timeline window.
 * updateThumbnailTrack finds the window for sourceId, and when its HlsSource differs from the last
 * one seen, launches a coroutine that parses the EXT-X-IMAGE-STREAM-INF tags into an
 * ImageMediaPlaylist. It then starts a load job whose resulting track is written into
 * thumbnailTimelineStore. currentPlaylist is shared state that is cleared when the source becomes
 * Unloaded. dispose detaches the player listener, cancels the controller's coroutines and clears
 * the stored track.
 */
package media.thumbnail

import eventbus.PlayerEventBus
import com.bitmovin.player.api.PlayerConfig
import app.playback3.AttributeParser
import app.playback3.ContextHolder
import coroutine.createNamedContext
import dash.chunk.ExclusionListHolder
import deficiencies.DeficiencyEventPublisher
import app.player6.ExoPlayerWrapper
import exo.TimelineLookup
import hls.HlsSource
import app.hls.ImageLoaderContext
import app.hls.ImageStreamInfo
import app.hls.LoadFailure
import app.hls.LoadSuccess
import imp.parseImageStreamInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lifecycle.Disposable
import app.player.tracks.TimelineListener
import loading.LoadingState
import viewmodel.LayoutHolder as CoroutineScopeHolder
import app.playback4.SourceProvider
import app.player.actions.SourceStateStore
import state.onLoadingStateChanged
import timeline.PlayerTimeline
import app.thumbnail.ThumbnailFactoryHolder
import app.thumbnail2.ThumbnailTrackLoader

internal class ThumbnailTrackController(private val sourceId: String,
                                        coroutineScope: CoroutineScopeHolder,
                                        private val store: SourceStateStore,
                                        private val eventEmitter : PlayerEventBus,
                                        private val sourceProvider : SourceProvider,
                                        playerConfig: PlayerConfig,
                                        private val exoPlayer: ExoPlayerWrapper,
                                        private val deviceInformationProvider: ContextHolder,
                                        private val deficiencyService : DeficiencyEventPublisher,
                                        private val thumbnailTimelineStore: ThumbnailTimelineStore,
                                        private val webVttThumbnailTrackParser : ThumbnailTrackLoader,
                                        private val impThumbnailParser : ImageLoaderContext,
                                        private val dashThumbnailTranslator: ThumbnailFactoryHolder,
                                        private val hlsManifestParser: AttributeParser,
                                        private val dashBaseUrlRetrievalStrategy: ExclusionListHolder) : Disposable {

    private val coroutineScope = coroutineScope.createNamedContext(null)
    /**
     * Added to the player in init and removed again in dispose.
     */
    private val playerListener = TimelineListener(this, 1)
    /**
     * Only the newest load job is kept; a new manifest cancels the previous one before starting
     * its own.
     */
    private var loadJob: Job? = null

    private var isStopped: Boolean = false
    var currentPlaylist : HlsSource? = null

    init {
        store.getSourceState().onLoadingStateChanged(this.coroutineScope) { loadingState ->
            if (loadingState == LoadingState.Unloaded) {
                // Clearing it makes the next updateThumbnailTrack treat any manifest as new and
                // load it again.
                currentPlaylist = null
            }
        }

        exoPlayer.addListener(playerListener)
    }

    fun updateThumbnailTrack(timeline: PlayerTimeline) {
        // Skips all work while the source is unloaded, reading the loading state's current value.
        if (isStopped || store.getSourceState().loadState.flow.value.let { (it == LoadingState.Unloaded) }) return

        // A missing window or a non-HLS manifest gives null, which still replaces currentPlaylist
        // but launches nothing.
        val hlsSource = TimelineLookup.findWindow(timeline, sourceId)?.manifest as? HlsSource

        if (currentPlaylist != hlsSource) {
            currentPlaylist = hlsSource

            hlsSource?.let {
                coroutineScope.launch {
                    val playlist = hlsSource.playlist
                    val streamInfos = ArrayList<ImageStreamInfo>()
                    // Only image stream tags are parsed; a tag that fails to parse is reported as
                    // a warning and skipped, and the remaining tags are still used.
                    for (tag in playlist.tags.filter { it.startsWith("#EXT-X-IMAGE-STREAM-INF") }) {
                        val streamInfo = when (val result = hlsManifestParser.parseImageStreamInfo(tag)) {
                            is LoadSuccess -> result.value
                            is LoadFailure -> {
                                deficiencyService.handler.onWarning(result.warning)
                                null
                            }
                        }
                        if (streamInfo != null) {
                            streamInfos.add(streamInfo)
                        }
                    }
                    val source: ThumbnailTrackSource = ImageMediaPlaylist(playlist.baseUri, streamInfos)
                    // Cancels any earlier load so that only the newest manifest's load keeps
                    // running.
                    loadJob?.cancel(null)
                    loadJob = coroutineScope.launch {
                        // The when covers both sealed source types; here source is always an
                        // ImageMediaPlaylist.
                        val track = when (source) {
                            is WebVttSource -> webVttThumbnailTrackParser.parse(source)
                            is ImageMediaPlaylist -> impThumbnailParser.parse(source)
                        }
                        // A null track leaves the previously stored track in place.
                        track?.let { thumbnailTimelineStore.thumbnailTrack = it }
                    }
                }
            }

        }
    }

    override fun dispose() {
        exoPlayer.removeListener(playerListener)
        coroutineScope.cancel(null)
        // Leaves the store without a track once the controller is disposed.
        thumbnailTimelineStore.thumbnailTrack = null
    }
}
