/*
 * Implements the public Player API as a facade over one mutable PlaybackSession plus a set of
 * injected services. Most queries read the current session's active source or playback API and
 * fall back to fixed defaults when no session exists. Commands first refuse to run after close,
 * then require a session through requestSession, which reports its absence as an error. Volume and
 * mute go through the shared Store and pick remote or local state from the cast connection state.
 * load and unload replace or drop the session, and error events trigger unload. close tears down
 * the session, services, DRM managers and the ExoPlayer wrapper in a fixed order.
 */
package app.player2

import ads.AdViewGroupHolder
import ads.LazyVideoAdPlayer
import api.Player
import audiodefaults.autoAudioQuality
import audiomapping.audioQualityOf
import audioquality.AudioQuality
import buffer.BufferApi
import castsession.CastChannel
import app.cast2.CastAvailabilityState
import app.playback4.CastPlayer
import casting.TrackingService
import castutil.isCastSessionActive
import clock.ClockSync
import codes.PlayerWarningCode
import codes.SourceWarningCode
import core.RootCoroutineScope
import core.playerEnvironment
import app.thumbnail.ThumbnailFailure
import app.thumbnail.ThumbnailSuccess
import dash.parseTileGrid
import deficiencies.DeficiencyReporter
import di.PlayerComponent
import drm.DrmCache
import player.events.EventBus
import emitter.ListenerEntry
import errors.reportNoSession
import events.EventListener
import events.PlaybackLoadedEvent
import player.events.PlayerDestroyEvent
import events.PlayerErrorEvent
import events.PlayerLoggingEvent
import events.PlayerWarningEvent
import player.events.SourceErrorEvent
import events.SourceWarningEvent
import exceptions.PlaylistException
import app.player6.ExoPlayerWrapper
import exo.findWindow
import exo.getWindow
import ads.ima.ImaAdsComponent
import latency.LowLatencyApi
import listeners.registerListener
import loading.PlayerLoadException
import loading.SourceNotFoundException
import nagra.NagraConnectPreloadingService
import playback.ConfigService
import playback.PlaybackSession
import app.playback4.PlaybackSource
import app.playback4.VolumeSyncService
import playlist.PlaylistApi
import playlistconfig.PlaylistConfig
import qualitydefaults.autoVideoQuality
import remote.CastConnectionState
import results.ThumbnailResult
import sources.Source
import state.MuteLocalVolume
import state.MuteRemoteVolume
import app.player.actions.ResetCommand
import app.player.actions.SetAppInBackground
import state.SetAudioQuality
import app.player.actions.SetLocalVolume
import app.player.actions.SetRemoteVolume
import app.player.actions.Store
import state.UnmuteLocalVolume
import state.UnmuteRemoteVolume
import state.activeAudioOf
import state.availableAudioQualitiesOf
import strings.equalsId
import subtitledefaults.offSubtitleTrack
import support.PlayerExtensions
import thumbnails.Thumbnail
import app.playback3.Resolution
import units.resolutionDistance
import units.secondsToMicros
import units.secondsToMillis
import utils.sourcesOf
import utils.trackTypesOf
import videoquality.VideoQuality
import vr.VrApi
import warnings.getCastSession
import warnings.reportApiError
import warnings.reportFeatureUnsupported

import android.net.Uri
import android.os.Handler
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.ViewGroup

import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.Timeline
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.Representation

import com.bitmovin.player.api.PlayerConfig
import player.events.ErrorEvent
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack

import kotlin.math.abs
import kotlin.reflect.KClass
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Nullable dependencies are optional features: each use checks for null first, and castVideo or
 * castStop report the feature as unsupported when castService is null. sourceService is a var only
 * so that close can drop it after disposing it.
 */
internal class PlayerImpl(
    private val playerConfig: PlayerConfig,
    private val mainHandler: Handler,
    private val eventEmitter: EventBus,
    private val store: Store,
    private val configService: ConfigService,
    private val deficiencyService: DeficiencyReporter,
    private val castSessionService: CastChannel?,
    private val limitedBufferApi: BufferApi,
    private val exoPlayer: ExoPlayerWrapper,
    private val clockSynchronizationService: ClockSync,
    private val localVolumeProcessingService: VolumeSyncService,
    private val drmSessionManagerCache: DrmCache,
    private val vrApi: VrApi,
    emptyPlaylistApi: PlaylistApi,
    emptyLowLatencyApi: LowLatencyApi,
    private val adViewGroupHolder: AdViewGroupHolder?,
    private val liveStreamService: LazyVideoAdPlayer?,
    private val castPlayerService: ImaAdsComponent?,
    private var sourceService: CastPlayer?,
    private val castService: CastAvailabilityState?,
    private val trackingService: TrackingService?,
    private val nagraConnectPreloadingService: NagraConnectPreloadingService,
    private val rootCoroutineScope: RootCoroutineScope,
) : Player {

    val extensions = PlayerExtensions(1)

    /**
     * Must be assigned before load is called. Reading it earlier throws, and load rethrows that
     * failure because it is neither of the two load exceptions it handles.
     */
    lateinit var playerComponent: PlayerComponent

    /**
     * Holds the current session. It is null before the first load, after unload or close, and
     * after a failed load. Getters return defaults when it is null, and commands report the
     * missing session through requestSession.
     */
    var playbackSession: PlaybackSession? = null

    /**
     * Set once by close and never reset. The isClosed(apiName) method reads it before nearly every
     * command.
     */
    var isClosed = false

    /**
     * Both error event types unload the session, so any player or source error ends playback. Cast
     * channel setup runs asynchronously in the channel's own scope, so the constructor does not
     * wait for it.
     */
    init {
        eventEmitter.on(PlayerErrorEvent::class, ::onError)
        eventEmitter.on(SourceErrorEvent::class, ::onError)
        if (castSessionService != null) {
            castSessionService.scope.launch { castSessionService.initialize() }
        }
        eventEmitter.emit(
            PlayerLoggingEvent("Player created with environment " + playerEnvironment + " and config " + playerConfig),
        )
    }

    /**
     * Passing false makes the remote-stop condition in unload true, so a remote receiver is always
     * stopped on error whenever a remote playback exists.
     */
    private fun onError(event: ErrorEvent) {
        unload(false)
    }

    /**
     * Only the Connected state selects remote volume. Every other cast state, including
     * intermediate ones, reads the local volume.
     */
    override fun isMuted(): Boolean {
        if (store.getState().castConnectionState.state.value == CastConnectionState.Connected) {
            return store.getState().remoteVolume.state.value.isMuted
        }
        return store.getState().localVolume.state.value.isMuted
    }

    /**
     * Assumes the active source is a PlaybackSource; the cast throws otherwise. While casting it
     * emits an unsupported warning and reports the auto quality. It returns null when there is no
     * session or the source's components are not loaded yet.
     */
    override fun getVideoQuality(): VideoQuality? {
        val session = playbackSession ?: return null
        val source = session.source.getActiveSource() as PlaybackSource
        if (source.isCasting()) {
            source.warnUnsupported("Selecting fixed video qualities is not supported while casting")
            return autoVideoQuality
        }
        return source.components?.sourceStore?.getState()?.videoQuality?.state?.value
    }

    /**
     * Has two lookup paths. If the service does not use a thumbnail track and the current window
     * carries a DASH manifest, the tile is computed from the manifest's image adaptation set, and
     * the method returns from that branch without trying the track. Otherwise, or when no DASH
     * manifest is found, it binary-searches the side-loaded thumbnail track.
     */
    override fun getThumbnailAt(seconds: Double): Thumbnail? {
        val session = playbackSession ?: return null
        val thumbnailService = (session.source.getActiveSource() as PlaybackSource).components?.thumbnailService
            ?: return null
        // The viewport resolution is the target for choosing the closest tile size among the image
        // representations.
        val requestedResolution = thumbnailService.viewportState.resolution.value
        if (!thumbnailService.usesThumbnailTrack) {
            val timeline = thumbnailService.player.getCurrentTimeline()
            val sourceId = thumbnailService.sourceId
            // A missing window or a non-DASH manifest gives null here, which sends control to the
            // thumbnail-track path below.
            val manifest = findWindow(timeline, sourceId)?.manifest as? DashManifest
            if (manifest != null) {
                val window = getWindow(timeline, sourceId)
                // Index of the period containing the requested time, relative to the window's first period
                val periodIndex: Int? = if (window.isPlaceholder) {
                    null
                } else {
                    // An unset window start is treated as 0, so times are compared as plain
                    // positions in the window.
                    val windowStartMs = window.windowStartTimeMs.takeIf { it != C.TIME_UNSET } ?: 0L
                    // A single Period instance is reused for every getPeriod call in the loop.
                    val period = Timeline.Period()
                    // The labeled return ends the search at the first matching period. The index
                    // is the position within the window's period range, not the timeline period
                    // index. For example, if the window spans timeline periods 3..5 and period 4
                    // matches, the result is 1.
                    run {
                        (window.firstPeriodIndex..window.lastPeriodIndex).forEachIndexed { index, timelinePeriodIndex ->
                            val timelinePeriod = timeline.getPeriod(timelinePeriodIndex, period, false)
                            // Converts the requested time into a window-relative time. For
                            // example, 12.5 s with a window start of 2000 ms gives 10500 ms.
                            val timeMs = secondsToMillis(seconds) - windowStartMs
                            if (Util.usToMs(timelinePeriod.positionInWindowUs) <= timeMs) {
                                // Util.usToMs passes C.TIME_UNSET through unchanged. A period
                                // whose duration is unknown therefore matches as soon as it has
                                // started.
                                if (Util.usToMs(timelinePeriod.durationUs) == C.TIME_UNSET) {
                                    return@run index
                                }
                                val positionMs = Util.usToMs(timelinePeriod.positionInWindowUs)
                                // The end bound is inclusive, so a time exactly on a boundary
                                // matches the earlier period, which is visited first.
                                if (Util.usToMs(timelinePeriod.durationUs) + positionMs >= timeMs) {
                                    return@run index
                                }
                            }
                        }
                        null
                    }
                }
                if (periodIndex != null) {
                    // A bound reference to the selector, applied later to the chosen
                    // representation's base URLs.
                    val selectBaseUrl = thumbnailService.baseUrlSelector::selectBaseUrl
                    val result: ThumbnailResult
                    // The window-relative index is used directly as the manifest period index. It
                    // is therefore range-checked against periodCount before getPeriod is called.
                    if (periodIndex >= 0 && periodIndex < manifest.periodCount) {
                        val dashPeriod = manifest.getPeriod(periodIndex)
                        // Only the first image adaptation set is used. A period without one counts
                        // as success with no thumbnail, so the method returns null and emits no
                        // warning.
                        val imageAdaptationSet = dashPeriod.adaptationSets.firstOrNull { it.type == C.TRACK_TYPE_IMAGE }
                        if (imageAdaptationSet == null) {
                            result = ThumbnailSuccess(null)
                        } else {
                            // Keeps only multi-segment representations whose sample MIME type is
                            // an image. Only these provide the segment-number and timing calls
                            // used below.
                            val imageRepresentations = imageAdaptationSet.representations
                                .filterIsInstance<Representation.MultiSegmentRepresentation>()
                                .filter { MimeTypes.isImage(it.format.sampleMimeType) }
                            val periodDurationUs = manifest.getPeriodDurationUs(periodIndex)
                            // Converts the availability start from milliseconds to seconds. An
                            // unset value becomes 0, so for on-demand manifests the period start
                            // is just the period's own start.
                            val availabilityStart = manifest.availabilityStartTimeMs
                                .takeIf { it != C.TIME_UNSET }
                                ?.let { it / 1000.0 } ?: 0.0
                            // Absolute start of the period in seconds. For example, startMs 30000
                            // with no availability start gives 30.0.
                            val periodStart = dashPeriod.startMs / 1000.0 + availabilityStart
                            // An unset period duration makes the period open-ended, and the end
                            // comparison is inclusive.
                            if (seconds >= periodStart &&
                                (periodDurationUs == C.TIME_UNSET || seconds <= periodDurationUs / 1E06 + periodStart)
                            ) {
                                // Each tile's size is the image size divided by the grid using
                                // integer division. For example, 1280x720 with 5 columns and 2
                                // rows gives 256x360. The representation whose tile size has the
                                // smallest resolutionDistance to the requested resolution is
                                // chosen.
                                val closest = imageRepresentations.map { representation ->
                                    val grid = parseTileGrid(representation)
                                    val columns = grid.first
                                    val rows = grid.second
                                    val format = representation.format
                                    Pair(Resolution(format.width / columns, format.height / rows), representation)
                                }.minByOrNull { resolutionDistance(it.first, requestedResolution) }
                                // An empty representation list makes minByOrNull return null,
                                // which is reported as a failure.
                                if (closest == null) {
                                    result = ThumbnailFailure(
                                        "Unable to retrieve DASH image adaptation thumbnail: No valid representation in image adaptation.",
                                    )
                                } else {
                                    val resolution = closest.first
                                    val representation = closest.second
                                    // The segment lookup takes a time relative to the period
                                    // start, in microseconds.
                                    val segmentTimeUs = secondsToMicros(seconds) - secondsToMicros(periodStart)
                                    val segmentNum = representation.getSegmentNum(segmentTimeUs, periodDurationUs)
                                    val segmentDuration = representation.getDurationUs(segmentNum, C.TIME_UNSET) / 1E06
                                    // The segment start is converted back to absolute seconds, so
                                    // it can be compared directly with the requested time.
                                    val segmentStart = representation.getTimeUs(segmentNum) / 1E06 + periodStart
                                    val grid = parseTileGrid(representation)
                                    val columns = grid.first
                                    val rows = grid.second
                                    val segmentUrl = representation.getSegmentUrl(segmentNum)
                                    // The segment URL is resolved against the base URL that the
                                    // selector picks from the representation's base URLs.
                                    val url = segmentUrl.resolveUriString(selectBaseUrl(representation.baseUrls))
                                    // Each segment image is a grid of tiles covering equal time slices
                                    val tileDuration = segmentDuration / (rows * columns)
                                    // Worked example: a 10 s segment starting at 30 s with 5
                                    // columns and 2 rows gives 1.0 s tiles. A request at 37.3 s
                                    // gives tile 7, which is column 2 and row 1. With 256x360
                                    // tiles, that means offsets x=512 and y=360, and a time span
                                    // of 37.0 to 38.0 s.
                                    val tileIndex = ((seconds - segmentStart) / tileDuration).toInt()
                                    val column = tileIndex % columns
                                    val width = resolution.width
                                    val row = tileIndex / columns
                                    val height = resolution.height
                                    val uri = Uri.parse(url)
                                    // Passes the tile's start and end times, its left and top
                                    // pixel offsets inside the segment image, the tile size, and
                                    // the image address as both a Uri and a string.
                                    val thumbnail = Thumbnail(
                                        tileIndex * tileDuration + segmentStart,
                                        (tileIndex + 1) * tileDuration + segmentStart,
                                        column * width,
                                        row * height,
                                        width,
                                        height,
                                        uri,
                                        url,
                                    )
                                    result = ThumbnailSuccess(thumbnail)
                                }
                            } else {
                                val message = String.format(
                                    "Unable to retrieve DASH image adaptation thumbnail: Requested time %s is not within a period.",
                                    seconds,
                                )
                                result = ThumbnailFailure(message)
                            }
                        }
                    } else {
                        result = ThumbnailFailure("Unable to retrieve DASH image adaptation thumbnail: Invalid period index.")
                    }
                    // Failures are emitted as ThumbnailParsingFailed source warnings through the
                    // thumbnail service's reporter and return null. A success can still carry a
                    // null thumbnail.
                    return when (result) {
                        is ThumbnailSuccess -> result.thumbnail
                        is ThumbnailFailure -> {
                            val warning = SourceWarningEvent(SourceWarningCode.ThumbnailParsingFailed, result.message)
                            thumbnailService.warningReporter.eventEmitter.emit(warning)
                            null
                        }
                    }
                }
                return null
            }
        }
        // Reached when the service uses a thumbnail track or the manifest is not DASH.
        val thumbnailTrack = thumbnailService.trackProvider.track
        if (thumbnailTrack?.thumbnails != null) {
            // The comparator returns -1 for thumbnails that end before the time, so the search
            // moves right, and 1 for those that start after it. Any overlapping thumbnail matches.
            // The search relies on the list being sorted by time and returns -(insertionPoint) - 1
            // when nothing matches.
            val index = thumbnailTrack.thumbnails.binarySearch { thumbnail ->
                when {
                    thumbnail.end < seconds -> -1
                    thumbnail.start > seconds -> 1
                    else -> 0
                }
            }
            if (index >= 0) {
                val thumbnails = thumbnailTrack.thumbnails
                // When the time sits exactly where the previous thumbnail ends and the found one
                // starts, the earlier thumbnail wins. Only the one immediately preceding entry is
                // checked.
                if (index > 0) {
                    val previousIndex = index - 1
                    if (thumbnails[previousIndex].end >= seconds) {
                        return thumbnails[previousIndex]
                    }
                }
                return thumbnails[index]
            }
            // Requested time lies after the last thumbnail
            if (abs(index) == thumbnailTrack.thumbnails.size + 1) {
                return thumbnailTrack.thumbnails.last()
            }
        }
        return null
    }

    override fun getAudioTracks(): List<AudioTrack> {
        val session = playbackSession ?: return emptyList()
        return (session.source.getActiveSource() as PlaybackSource).getAudioTracks()
    }

    /**
     * No range handling happens here. The value goes unchanged to the remote or local volume
     * action, chosen the same way as in isMuted.
     */
    override fun setVolume(volume: Int) {
        if (isClosed("setVolume")) {
            return
        }
        if (store.getState().castConnectionState.state.value == CastConnectionState.Connected) {
            store.dispatch(SetRemoteVolume(volume))
            return
        }
        store.dispatch(SetLocalVolume(volume))
    }

    /**
     * The wrapper's surface, surfaceHolder and textureView fields are kept mutually exclusive, so
     * only the most recently set output is recorded. The ExoPlayer call itself is queued onto the
     * player thread.
     */
    override fun setTextureView(textureView: TextureView) {
        if (isClosed("setTextureView")) {
            return
        }
        exoPlayer.textureView = textureView
        exoPlayer.surface = null
        exoPlayer.surfaceHolder = null
        exoPlayer.runOnPlayerThread { exoPlayer.player.setVideoTextureView(textureView) }
    }

    override fun setVideoQuality(qualityId: String?) {
        if (isClosed("setVideoQuality")) {
            return
        }
        // Without a session, requestSession reports the error and the call is dropped.
        val session = requestSession("setVideoQuality") ?: return
        (session.source.getActiveSource() as PlaybackSource).setVideoQuality(qualityId)
    }

    override fun castStop() {
        if (isClosed("castStop")) {
            return
        }
        // Copied into a local so the null check smart-casts the nullable property.
        val castAvailabilityState = castService
        if (castAvailabilityState == null) {
            reportFeatureUnsupported(eventEmitter, "Casting is not supported as it is not configured.")
            return
        }
        castAvailabilityState.castStop()
    }

    /**
     * Differs from on only in the first ListenerEntry argument, which is true here and false in
     * on. The action may be null here.
     */
    override fun <E : Event> next(eventClass: KClass<E>, action: ((E) -> Unit)?) {
        if (isClosed("next")) {
            return
        }
        eventEmitter.subscribe(eventClass, ListenerEntry(true, action), true)
    }

    override fun setAudio(trackId: String?) {
        if (isClosed("setAudio")) {
            return
        }
        val session = requestSession("setAudio") ?: return
        (session.source.getActiveSource() as PlaybackSource).setAudio(trackId)
    }

    /**
     * Silently does nothing when no ad view group holder was provided.
     */
    override fun setAdViewGroup(adViewGroup: ViewGroup?) {
        if (!isClosed("setAdViewGroup")) {
            adViewGroupHolder?.adViewGroup = adViewGroup
        }
    }

    /**
     * Returns null only when there is no session. Once a session exists, the result is the active
     * track or the off track. While casting it reads the remote track. Locally, a forced subtitle
     * is reported as off.
     */
    override fun getSubtitleTrack(): SubtitleTrack? {
        val session = playbackSession ?: return null
        val source = session.source.getActiveSource() as PlaybackSource
        var track: SubtitleTrack? = null
        val components = source.components
        if (components != null) {
            val isCasting = source.isCasting()
            val sourceStore = components.sourceStore
            if (isCasting) {
                track = sourceStore.getState().remoteSubtitleTrack.state.value
            } else {
                val value = sourceStore.getState().subtitleTrack.state.value
                if (value != null && !value.isForced) {
                    track = value
                }
            }
        }
        return track ?: offSubtitleTrack
    }

    /**
     * Checks run in order: not closed, session present, components loaded, and not casting. Each
     * failed check reports and returns.
     */
    override fun setAudioQuality(qualityId: String?) {
        if (isClosed("setAudioQuality")) {
            return
        }
        val session = requestSession("setAudioQuality") ?: return
        val source = session.source.getActiveSource() as PlaybackSource
        if (source.components == null) {
            source.reportNotLoaded("setAudioQuality")
            return
        }
        if (source.isCasting()) {
            source.warnUnsupported("Selecting fixed audio qualities is not supported while casting")
            return
        }
        // Without an audio quality selector the call returns silently, with no report.
        val selector = source.components?.audioQualitySelector ?: return
        val sourceStore = selector.sourceStore
        // The "auto" id maps to the automatic quality. Any other id must match an available
        // quality exactly, and an unknown id is ignored without a warning.
        val quality: AudioQuality? = if (equalsId(qualityId, "auto")) {
            autoAudioQuality
        } else {
            availableAudioQualitiesOf(sourceStore.getState())?.firstOrNull { it.id == qualityId }
        }
        if (quality != null) {
            // The action goes to the source store's own store and carries the selector's source
            // id, so it applies to that source only.
            sourceStore.store.dispatch(SetAudioQuality(selector.sourceId, quality))
        }
    }

    override fun getAvailableAudioQualities(): List<AudioQuality> {
        val session = playbackSession ?: return emptyList()
        val source = session.source.getActiveSource() as PlaybackSource
        // Casting emits the same unsupported warning as the setter and reports no selectable
        // qualities.
        if (source.isCasting()) {
            source.warnUnsupported("Selecting fixed audio qualities is not supported while casting")
            return emptyList()
        }
        return source.components?.sourceStore?.getState()?.let { availableAudioQualitiesOf(it) } ?: emptyList()
    }

    /**
     * The shared guard for commands. It reports a missing session on the event bus using the
     * caller's API name and returns null, so callers simply return.
     */
    fun requestSession(apiName: String): PlaybackSession? {
        val session = this.playbackSession
        if (session == null) {
            reportNoSession(eventEmitter, apiName)
        }
        return session
    }

    /**
     * A remote receiver is stopped before local teardown while the session is still reachable.
     * With clearApp true, this stop happens only when the remote-control config asks for it.
     */
    fun unload(clearApp: Boolean) {
        if (isClosed("unload")) {
            return
        }
        val session = requestSession("unload") ?: return
        if (!clearApp || getConfig().remoteControlConfig.sendStopOnUnload) {
            val remotePlayback = session.remotePlayback
            if (remotePlayback != null) {
                getCastSession(remotePlayback.castContext)?.remoteMediaClient?.stop()
            }
        }
        val current = playbackSession
        // The field is cleared before dispose runs, so anything that reads playbackSession during
        // disposal already sees no session.
        playbackSession = null
        current?.dispose()
    }

    /**
     * Differs from the isClosed property in that it also emits an API error naming the rejected
     * call. Commands use this method, while pure queries such as isCasting read the property
     * silently.
     */
    fun isClosed(apiName: String): Boolean {
        if (isClosed) {
            val format = String.format(
                "The player was destroyed and must not be used any more, therefore %s has no effect.",
                apiName,
            )
            reportApiError(eventEmitter, format)
            return true
        }
        return false
    }

    /**
     * Repeated calls return without reporting. The flag is set first, so any command issued by
     * listeners reacting to PlayerDestroyEvent is refused. The destroy event is emitted before the
     * session and services are disposed.
     */
    fun close() {
        if (isClosed) {
            return
        }
        isClosed = true
        store.dispatch(ResetCommand)
        eventEmitter.emit(PlayerDestroyEvent())
        val session = playbackSession
        playbackSession = null
        session?.dispose()
        castSessionService?.dispose()
        liveStreamService?.dispose()
        castPlayerService?.dispose()
        clockSynchronizationService.dispose()
        localVolumeProcessingService.dispose()
        sourceService?.dispose()
        sourceService = null
        trackingService?.dispose()
        nagraConnectPreloadingService.dispose()
        // Each DRM session is released and the session list cleared before its manager is
        // released. The cache map is emptied last, so nothing in it refers to released managers.
        val managers = drmSessionManagerCache.managers
        for (manager in managers.values) {
            val sessions = manager.sessions
            for (drmSession in sessions) {
                drmSession.release(null)
            }
            sessions.clear()
            manager.release()
        }
        managers.clear()
        // The wrapper is marked released and its scope cancelled before listeners are removed. The
        // player's own release is queued on the player thread only after every listener is
        // detached.
        exoPlayer.isReleased = true
        exoPlayer.scope.cancel()
        exoPlayer.disposable.dispose()
        for (listener in exoPlayer.analyticsListeners) {
            exoPlayer.player.removeAnalyticsListener(listener)
        }
        for (listener in exoPlayer.playerListeners) {
            exoPlayer.player.removeListener(listener)
        }
        exoPlayer.runOnPlayerThread { exoPlayer.player.release() }
        exoPlayer.analyticsListeners = emptySet()
        exoPlayer.playerListeners = emptySet()
        // The root scope is cancelled last, after all services that may run on it have been
        // disposed.
        rootCoroutineScope.cancel()
    }

    /**
     * Wraps the single source in a one-entry playlist. The previous session is disposed before the
     * new component is created, so after a failed load the player has no session. Playlist options
     * are written to the config service before the component factory runs.
     */
    fun load(source: PlaybackSource) {
        val playlistConfig = PlaylistConfig(listOf(source))
        if (isClosed("load")) {
            return
        }
        if (playlistConfig.sources.isEmpty()) {
            throw PlaylistException("Playlist config has no sources")
        }
        val previousSession = playbackSession
        playbackSession = null
        previousSession?.dispose()

        configService.playlistOptions = playlistConfig.options
        // PlayerLoadException is emitted through the deficiency reporter. SourceNotFoundException
        // is emitted through the emitter of the source whose id matches, and nothing is emitted if
        // none matches. Any other failure is rethrown to the caller.
        runCatching {
            val component = playerComponent.getPlaylistComponentFactory().create(playlistConfig)
            component.getComponentRegistry().register(component)
            playbackSession = component.getPlaybackSession()
        }.onFailure { error ->
            when (error) {
                is PlayerLoadException -> {
                    deficiencyService.eventEmitter.emit(error.errorEvent)
                }
                is SourceNotFoundException -> {
                    val failedSource = sourcesOf(playlistConfig).firstOrNull {
                        (it as PlaybackSource).id == error.sourceId
                    }
                    (failedSource as PlaybackSource?)?.eventEmitter?.emit(error.event)
                }
                else -> throw error
            }
        }.onSuccess {
            eventEmitter.emit(PlaybackLoadedEvent())
            // Autoplay only applies to local playback
            if (!isCastSessionActive(store.getState().castConnectionState.state.value) &&
                configService.config.playbackConfig.isAutoplayEnabled
            ) {
                playbackSession?.play()
            }
        }
    }

    override fun isAd(): Boolean {
        return playbackSession?.getPlaybackApi()?.isAd() ?: false
    }

    override fun getBuffer(): BufferApi {
        // Without a session, callers get the limited buffer API passed to the constructor instead
        // of null.
        return playbackSession?.buffer ?: limitedBufferApi
    }

    override fun castVideo() {
        if (isClosed("castVideo")) {
            return
        }
        val castAvailabilityState = castService
        if (castAvailabilityState == null) {
            reportFeatureUnsupported(eventEmitter, "Casting is not supported as it is not configured.")
            return
        }
        castAvailabilityState.castVideo()
    }

    override fun getPlaybackVideoData(): VideoQuality? {
        return playbackSession?.getPlaybackApi()?.getPlaybackVideoData()
    }

    /**
     * A second destroy reports an API error through isClosed, while a direct second close returns
     * silently.
     */
    override fun destroy() {
        if (isClosed("destroy")) {
            return
        }
        close()
    }

    override fun isStalled(): Boolean {
        return playbackSession?.getPlaybackApi()?.isStalled() ?: false
    }

    override fun getPlaybackAudioData(): AudioQuality? {
        return playbackSession?.getPlaybackApi()?.getPlaybackAudioData()
    }

    override fun skipAd() {
        if (isClosed("skipAd")) {
            return
        }
        val session = requestSession("skipAd") ?: return
        session.getPlaybackApi().skipAd()
    }

    /**
     * Returns 0.0 when there is no session.
     */
    override fun getCurrentTime(): Double {
        val session = playbackSession
        return if (session != null) session.getPlaybackApi().getCurrentTime() else 0.0
    }

    /**
     * During an ad this reports the ad's duration rather than the content's. With no session or no
     * known duration it returns -1.0.
     */
    override fun getDuration(): Double {
        val session = playbackSession
        val duration: Double? = if (session != null && session.getPlaybackApi().isAd()) {
            playbackSession?.getPlaybackApi()?.getAdDuration()
        } else {
            playbackSession?.let { (it.source.getActiveSource() as PlaybackSource).getDuration() }
        }
        return duration ?: -1.0
    }

    /**
     * Negative infinity is the value used when there is no session.
     */
    override fun getMaxTimeShift(): Double {
        val session = playbackSession
        return session?.getPlaybackApi()?.getMaxTimeShift() ?: Double.NEGATIVE_INFINITY
    }

    /**
     * Without a session, normal speed 1.0 is reported.
     */
    override fun getPlaybackSpeed(): Float {
        val session = playbackSession
        return session?.getPlaybackApi()?.getPlaybackSpeed() ?: 1.0f
    }

    override fun getSource(): Source? {
        return playbackSession?.source?.getActiveSource()
    }

    override fun getTimeShift(): Double {
        val session = playbackSession
        return session?.getPlaybackApi()?.getTimeShift() ?: Double.NEGATIVE_INFINITY
    }

    /**
     * Chooses remote or local volume the same way as isMuted, so get and set stay symmetric.
     */
    override fun getVolume(): Int {
        val state = store.getState()
        val volume = if (state.castConnectionState.state.value == CastConnectionState.Connected) {
            state.remoteVolume
        } else {
            state.localVolume
        }
        return volume.state.value.volume
    }

    override fun getDroppedVideoFrames(): Int {
        val session = playbackSession
        return if (session != null) session.getPlaybackApi().getDroppedVideoFrames() else 0
    }

    /**
     * The off track is always first, ahead of the source's tracks. With no session the list is
     * empty and does not contain even the off track.
     */
    override fun getAvailableSubtitles(): List<SubtitleTrack> {
        val session = playbackSession ?: return emptyList()
        val tracks = (session.source.getActiveSource() as PlaybackSource).getSubtitleTracks()
        return listOf(offSubtitleTrack) + tracks
    }

    override fun isLive(): Boolean {
        val session = playbackSession ?: return false
        return (session.source.getActiveSource() as PlaybackSource).isLive()
    }

    override fun isPaused(): Boolean =
        playbackSession?.getPlaybackController()?.isPaused() ?: false

    override fun isPlaying(): Boolean =
        playbackSession?.getPlaybackController()?.isPlaying() ?: false

    /**
     * After close this returns the constructor's config, not the config service's possibly updated
     * one.
     */
    override fun getConfig(): PlayerConfig {
        return if (isClosed) {
            playerConfig
        } else {
            configService.config
        }
    }

    /**
     * Falls back to the constructor's VR API when no session exists.
     */
    override fun getVr(): VrApi {
        return playbackSession?.vr ?: vrApi
    }

    /**
     * Each call creates a new bound reference to onEvent. Kotlin treats bound references to the
     * same function on the same receiver as equal, so removal depends on that equality rather than
     * identity.
     */
    override fun <E : Event> removeListener(eventClass: Class<E>, eventListener: EventListener<E>) {
        off(eventClass.kotlin, eventListener::onEvent)
    }

    /**
     * Returns false without any error report when the player is closed or casting is not
     * configured.
     */
    override fun isCastAvailable(): Boolean {
        if (!isClosed) {
            val castAvailabilityState = castService
            if (castAvailabilityState != null && castAvailabilityState.isCastAvailable()) {
                return true
            }
        }
        return false
    }

    override fun setSurface(surface: Surface?) {
        if (isClosed("setSurface")) {
            return
        }
        // Same mutual exclusivity as setTextureView: the other two output fields are cleared.
        exoPlayer.surface = surface
        exoPlayer.surfaceHolder = null
        exoPlayer.textureView = null
        exoPlayer.runOnPlayerThread { exoPlayer.player.setVideoSurface(surface) }
    }

    override fun unmute() {
        if (isClosed("unmute")) {
            return
        }
        // Uses the same Connected-only test as mute, so muting and unmuting always target the same
        // volume.
        if (store.getState().castConnectionState.state.value == CastConnectionState.Connected) {
            store.dispatch(UnmuteRemoteVolume)
            return
        }
        store.dispatch(UnmuteLocalVolume)
    }

    /**
     * Does nothing; the background flag is set in onStop and cleared in onResume and onStart.
     */
    override fun onPause() {
    }

    override fun onResume() {
        if (isClosed("onResume")) {
            return
        }
        // Only an active ad is restarted here. Content paused in onStop stays paused.
        store.dispatch(SetAppInBackground(false))
        val session = playbackSession
        if (session != null && session.getPlaybackApi().isAd()) {
            playbackSession?.play()
        }
    }

    /**
     * Re-enables the track types that onStop disabled. The builder runs on the player thread, so
     * it starts from the player's current parameters.
     */
    override fun onStart() {
        if (isClosed("onStart")) {
            return
        }
        val trackTypes = trackTypesOf(playerConfig.backgroundPlaybackConfig)
        if (trackTypes.isNotEmpty()) {
            exoPlayer.runOnPlayerThread {
                val builder = exoPlayer.player.trackSelectionParameters.buildUpon()
                trackTypes.forEach { builder.setTrackTypeDisabled(it, false) }
                exoPlayer.player.trackSelectionParameters = builder.build()
            }
        }
        store.dispatch(SetAppInBackground(false))
    }

    /**
     * Marks the app as backgrounded and disables the configured track types. It then pauses when
     * content is playing with the cast state Disconnected, or whenever an ad is active.
     */
    override fun onStop() {
        if (isClosed("onStop")) {
            return
        }
        store.dispatch(SetAppInBackground(true))
        val trackTypes = trackTypesOf(playerConfig.backgroundPlaybackConfig)
        if (trackTypes.isNotEmpty()) {
            exoPlayer.runOnPlayerThread {
                val builder = exoPlayer.player.trackSelectionParameters.buildUpon()
                trackTypes.forEach { builder.setTrackTypeDisabled(it, true) }
                exoPlayer.player.trackSelectionParameters = builder.build()
            }
        }
        // Here any cast state other than Disconnected counts as casting. This is broader than the
        // Connected-only test used for volume.
        val isDisconnected = store.getState().castConnectionState.state.value == CastConnectionState.Disconnected
        val session = playbackSession
        // Keep playing in the background only while casting, unless an ad is running
        if (session == null || !session.getPlaybackController().isPlaying() || !isDisconnected) {
            val current = playbackSession
            if (current == null || !current.getPlaybackApi().isAd()) {
                return
            }
        }
        playbackSession?.getPlaybackController()?.pause()
    }

    override fun <E : Event> off(eventClass: KClass<E>, action: (E) -> Unit) {
        if (isClosed("off")) {
            return
        }
        eventEmitter.off(eventClass, action)
    }

    override fun pause() {
        if (isClosed("pause")) {
            return
        }
        // Pausing goes through the playback controller, while play below goes through the session
        // itself.
        val session = requestSession("pause") ?: return
        session.getPlaybackController().pause()
    }

    override fun play() {
        if (isClosed("play")) {
            return
        }
        val session = requestSession("play") ?: return
        session.play()
    }

    override fun <E : Event> addListener(eventClass: Class<E>, eventListener: EventListener<E>) {
        registerListener(this, eventClass, eventListener)
    }

    /**
     * Returns null when there is no session or the source is not loaded. While casting it reads
     * the remote track instead of the active local selection.
     */
    override fun getAudioTrack(): AudioTrack? {
        val session = playbackSession ?: return null
        val source = session.source.getActiveSource() as PlaybackSource
        val components = source.components ?: return null
        val isCasting = source.isCasting()
        val sourceStore = components.sourceStore
        if (isCasting) {
            return sourceStore.getState().remoteAudioTrack.state.value
        }
        return activeAudioOf(sourceStore.getState())?.audioTrack
    }

    override fun setSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        if (isClosed("setSurface")) {
            return
        }
        // Same mutual exclusivity as setTextureView and setSurface.
        exoPlayer.surfaceHolder = surfaceHolder
        exoPlayer.surface = null
        exoPlayer.textureView = null
        exoPlayer.runOnPlayerThread { exoPlayer.player.setVideoSurfaceHolder(surfaceHolder) }
    }

    /**
     * Checks run in order: session present, no ad (reported as an API error), and not live
     * (reported as an IncorrectApiUsage warning). Negative targets are raised to 0, so -5.0 seeks
     * to 0.0. No upper bound is applied here.
     */
    override fun seek(seconds: Double) {
        if (isClosed("seek")) {
            return
        }
        val session = requestSession("seek") ?: return
        val isAd = isAd()
        if (isAd) {
            reportApiError(eventEmitter, "Seeking is not allowed during an active ad.")
            return
        }
        if (isLive()) {
            eventEmitter.emit(PlayerWarningEvent(PlayerWarningCode.IncorrectApiUsage, "Seeking is only allowed in VoD sources."))
            return
        }
        val target = if (seconds < 0.0) 0.0 else seconds
        session.getPlaybackController().seek(target)
    }

    /**
     * Applies the speed to the remote player when there is one and always to the local speed
     * controller. Without a session it returns silently.
     */
    override fun setPlaybackSpeed(speed: Float) {
        val session = playbackSession ?: return
        session.remotePlayback?.remotePlayer?.setPlaybackSpeed(speed)
        session.localPlayback.speedController.setPlaybackSpeed(speed)
    }

    /**
     * Like isCastAvailable, reads the closed flag without reporting anything.
     */
    override fun isCasting(): Boolean {
        if (!isClosed) {
            val castAvailabilityState = castService
            if (castAvailabilityState != null && castAvailabilityState.isCasting()) {
                return true
            }
        }
        return false
    }

    /**
     * Requires both the active source and the playback API to report live. If only the source is
     * live, the call does nothing and reports nothing.
     */
    override fun timeShift(seconds: Double) {
        if (isClosed("timeShift")) {
            return
        }
        val session = requestSession("timeShift") ?: return
        if (!isLive()) {
            reportApiError(eventEmitter, "Time shifting is only allowed in live sources.")
            return
        }
        if (session.getPlaybackApi().isLive()) {
            session.getPlaybackApi().timeShift(seconds)
        }
    }

    /**
     * While casting it emits an unsupported warning and reports auto quality. Otherwise it derives
     * the quality from the active audio selection, returning null when the source or selection is
     * missing.
     */
    override fun getAudioQuality(): AudioQuality? {
        val session = playbackSession ?: return null
        val source = session.source.getActiveSource() as PlaybackSource
        if (source.isCasting()) {
            source.warnUnsupported("Selecting fixed audio qualities is not supported while casting")
            return autoAudioQuality
        }
        val state = source.components?.sourceStore?.getState() ?: return null
        val audioSelection = activeAudioOf(state) ?: return null
        return audioQualityOf(audioSelection)
    }

    override fun <E : Event> offAction(action: (E) -> Unit) {
        if (isClosed("off")) {
            return
        }
        eventEmitter.offAction(action)
    }

    override fun mute() {
        if (isClosed("mute")) {
            return
        }
        if (store.getState().castConnectionState.state.value == CastConnectionState.Connected) {
            store.dispatch(MuteRemoteVolume)
            return
        }
        store.dispatch(MuteLocalVolume)
    }

    /**
     * Selecting the off track's id is translated to null, which the source receives as "no
     * subtitle".
     */
    override fun setSubtitle(trackId: String?) {
        if (isClosed("setSubtitle")) {
            return
        }
        val session = requestSession("setSubtitle") ?: return
        val source = session.source.getActiveSource()
        val value = if (trackId == offSubtitleTrack.id) null else trackId
        (source as PlaybackSource).setSubtitle(value)
    }

    override fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit) {
        if (isClosed("on")) {
            return
        }
        eventEmitter.subscribe(eventClass, ListenerEntry(false, action), true)
    }

    /**
     * The viewport limit is always applied to the local track selector. The false argument means
     * ExoPlayer will not consider a rotated viewport.
     */
    override fun setMaxSelectableVideoQualityForViewportSize(maxWidth: Int, maxHeight: Int) {
        if (isClosed("setMaxSelectableVideoQualityForViewportSize")) {
            return
        }
        val session = requestSession("setMaxSelectableVideoQualityForViewportSize") ?: return
        val trackSelector = session.localPlayback.trackSelector
        val parameters = trackSelector.parameters.buildUpon()
            .setViewportSize(maxWidth, maxHeight, false)
            .build()
        trackSelector.setParameters(parameters)
        val sessionCastService = session.castService
        // While a cast device is in use, the limit is still stored locally, and a warning is
        // emitted through the remote playback's emitter.
        if (sessionCastService != null && sessionCastService.isCasting()) {
            val remotePlayback = session.remotePlayback
            if (remotePlayback != null) {
                val warning = PlayerWarningEvent(
                    PlayerWarningCode.FeatureContextuallyUnsupported,
                    "Limiting the maximum selectable video size is not supported while connected to a cast-compatible device.",
                )
                remotePlayback.eventEmitter.emit(warning)
            }
        }
    }
}
