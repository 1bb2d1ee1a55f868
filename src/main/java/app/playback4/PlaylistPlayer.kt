/*
 * Builds a player for a configured playlist and tears all of its collaborators down again,
 * choosing between a local player and an optional cast player at call time. Construction runs in a
 * fixed order. Each source is first turned into a media source through its attachment's factory.
 * The track selector then gets its filter, parameters and per-source codec priorities. The media
 * sources are handed to the local player on its player thread, and the cast playlist is loaded if
 * a loader exists. dispose releases services, local handlers and cast handlers, then closes the
 * store's state and posts an inactive event.
 */
package app.playback4

import buffer.AdSettings
import app.playback.BufferController
import C2.Q_2
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters.Builder as j_2
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector.Parameters as k_2
import app.cast2.CastAvailabilityState
import app.cast2.CastPlaybackController
import app.cast2.CastPlaylistLoader
import cast.CastQueueObserver
import cast.CastSourceHandler
import castsupport.CastConnection
import player.audio.CastAudioTrackManager
import castutil.getRemoteMediaClient
import com.bitmovin.player.api.vr.VrContentType
import app.di.CompositePlayer
import config.PlaylistSetup
import control.PlaybackControl
import deficiency.ErrorCategory
import deficiency.ErrorCode
import eventbus.EventEmitter
import com.bitmovin.player.api.event.PlayerEvent.Inactive as InactivePlayerEvent
import com.bitmovin.player.api.event.SourceEvent.Error as SourceErrorEvent
import exceptions.PlayerSetupException
import exceptions.SourceLoadException
import exceptions.UnsupportedStreamTypeException
import impression.ImpressionTracker
import kotlinx.coroutines.cancel
import lifecycle.Disposable
import app.dispatch2.PlayerMetadataHandler
import app.player.tracks.PlayerEventBridge
import app.live.sync.PlaybackTimeTracker
import app.live.sync.PlayheadModeTracker
import playlist.PlaylistApi
import app.playback2.SourceChangeHandler
import app.source.tracks.ChannelReceiver
import app.player.actions.PlaybackStateHolder
import app.player.actions.PlaybackStore
import app.subtitle.sync.CastSessionManager
import subtitle.SubtitleHandler
import app.subtitle.sync.SubtitleSyncController
import util.sources

internal class PlaylistPlayer(
    playlistConfig: PlaylistSetup,
    private val store: PlaybackStore,
    private val eventEmitter: EventEmitter,
    private val sourceRegistry: SourceRegistry,
    private val sourceProvider: SourceProvider,
    private val localSourceLoader: LocalSourceLoader,
    private val localPlayer: LocalPlayer,
    private val playerBridge: ImpressionTracker?,
    private val playlistTransitioningService: SourceChangeHandler,
    private val exoPlayerPlaybackStateTranslator: PlaybackStateSyncer,
    private val playbackProcessingService: AdsBindings,
    private val playheadModeProcessingService: PlayheadModeTracker,
    playlistApi: PlaylistApi,
    val bufferApi: AdSettings,
    private val bufferSettingsProcessingService: BufferController,
    private val metadataService: PlayerMetadataHandler,
    private val activePeriodTranslator: PlayerEventBridge,
    private val playbackQualityTranslator: ChannelReceiver,
    private val externallyControlledSubtitleHandler: SubtitleSyncController,
    private val playbackTimeTranslator: PlaybackTimeTracker,
    private val startOffsetService: StartOffsetService,
    private val castController: CastAvailabilityState?,
    castPlaylistLoader: CastPlaylistLoader?,
    private val castPlayer: AdViewGroupHolder?,
    private val castEventHandler: CastPlaybackController?,
    private val subtitleController: CastSessionManager?,
    private val drmController: CastAudioTrackManager?
) : Disposable {

    private val castSessionManager = CompositePlayer(localPlayer, castPlayer, castController)

    init {
        // All sources are converted before any player setup, so one failing source aborts
        // construction with a SourceLoadException carrying that source's id, and no media sources
        // are set.
        val initializedSources = playlistConfig.sources().map { source ->
            try {
                // A missing attachment throws an IllegalStateException that the catch below
                // reports with the General category.
                val mediaSourceFactory = ((source as DefaultMediaEntry).attachment
                    ?: throw IllegalStateException("The source is not attached to any player")).mediaSourceFactory
                mediaSourceFactory.create(
                    (source.attachment
                        ?: throw IllegalStateException("The source is not attached to any player")).playbackSource
                )
            } catch (e: Exception) {
                // For example, an UnsupportedStreamTypeException maps to UnsupportedStreamType,
                // and any other exception, including the missing-attachment one, maps to General.
                val errorCategory = when (e) {
                    is Q_2 -> ErrorCategory.DrmUnsupported
                    is UnsupportedStreamTypeException -> ErrorCategory.UnsupportedStreamType
                    else -> ErrorCategory.General
                }
                // The message comes from the chosen category plus the exception text, and the
                // original exception is kept as the error's cause.
                val sourceError = SourceErrorEvent(
                    errorCategory,
                    localSourceLoader.errorFactory.deficiencyMessageProvider.createMessage(
                        errorCategory,
                        e.toString()
                    ),
                    e
                )
                throw SourceLoadException((source as DefaultMediaEntry).id, sourceError)
            }
        }

        val trackFilter = localSourceLoader.trackFilter
        val trackSelector = localSourceLoader.trackSelector
        // The filter, codec maps and config provider are wired here, before the media sources are
        // enqueued below.
        trackSelector.trackFilter = trackFilter
        // Fresh maps replace any earlier ones, so priorities from an earlier playlist do not
        // remain; the loop below fills them by source id.
        trackSelector.videoCodecPriorityBySource = LinkedHashMap()
        trackSelector.audioCodecPriorityBySource = LinkedHashMap()
        // A lambda makes the selector read the loader's playerConfig each time it is called, not a
        // copy taken now.
        trackSelector.playerConfigProvider = { localSourceLoader.playerConfig }
        val parametersBuilder = j_2(trackSelector.i())
        val playerConfig = localSourceLoader.playerConfig
        parametersBuilder.d = playerConfig.g.b
        trackSelector.p(k_2(parametersBuilder))
        localSourceLoader.externalSubtitleSourceInfoProvider.playerViewProvider = localSourceLoader.playerViewProvider

        // Per-source codec priorities fall back to the playback config when a source defines none
        val playbackConfig = playerConfig.playbackConfig
        for (source in playlistConfig.sources()) {
            val entry = source as DefaultMediaEntry
            // An empty per-source list falls back to the playback config, so a source with empty m
            // gets playbackConfig.e. Sources sharing an id overwrite each other, and the last one
            // wins.
            val videoCodecPriority = entry.config.m.takeIf { it.isNotEmpty() } ?: playbackConfig.e
            val audioCodecPriority = entry.config.l_2.takeIf { it.isNotEmpty() } ?: playbackConfig.d
            trackSelector.videoCodecPriorityBySource[entry.id] = videoCodecPriority
            trackSelector.audioCodecPriorityBySource[entry.id] = audioCodecPriority
        }

        // Only applied when no source in the playlist is VR content
        val allSources = localSourceLoader.playlist.allSources()
        // This checks the loader's playlist rather than playlistConfig, and both conditions must
        // hold. An empty playlist passes the all() check.
        if (allSources.all { (it as DefaultMediaEntry).config.k.a == VrContentType.None } && playbackConfig.g) {
            val nonVrBuilder = j_2(trackSelector.i())
            nonVrBuilder.A = true
            trackSelector.p(k_2(nonVrBuilder))
        }

        try {
            val playerThreadProxy = localSourceLoader.playerThreadProxy
            // With preloadAllSources set to true, resetPosition is false when the sources are set.
            val resetPosition = !playlistConfig.options.preloadAllSources
            // Any exception thrown by this block is wrapped in a PlayerSetupException with
            // ErrorCode.General.
            playerThreadProxy.enqueue {
                playerThreadProxy.player.setMediaSources(initializedSources, resetPosition)
            }
        } catch (e: Exception) {
            val error = localSourceLoader.errorFactory.create(ErrorCode.General, e, e.toString())
            throw PlayerSetupException(error)
        }

        if (castPlaylistLoader != null) {
            // The speed comes from the cast player's remote player when one exists, otherwise 1.0.
            castPlaylistLoader.load(
                playlistConfig,
                if (castPlayer != null) castPlayer.remotePlayer.playbackSpeed else 1.0
            )
        }
    }

    fun play() {
        getActivePlayer().play()
    }

    /**
     * The cast player is chosen only when both the cast player and the controller exist and the
     * controller is ready or the cast connection reports state 3. While the state is 3 but the
     * controller is not ready, play() goes to cast and getPresentationOrLocalPlayer returns the
     * local player.
     */
    fun getActivePlayer(): PlaybackControl {
        return if (castPlayer != null && castController != null &&
            (castController.isReady() || CastConnection.getInstance().castState == 3)
        ) {
            castPlayer
        } else {
            localPlayer
        }
    }

    fun getPresentationOrLocalPlayer(): PlaybackControl {

        // Stricter than getActivePlayer: only the controller's readiness selects the cast player.
        return if (castPlayer != null && castController != null && castController.isReady()) {
            castPlayer
        } else {
            localPlayer
        }
    }

    /**
     * Services are disposed first, then the local player's queue and handlers, then the cast
     * pieces and the cast event subscriptions. The source registry and the store state follow, and
     * the Inactive event is posted last, after everything else is released.
     */
    override fun dispose() {
        localSourceLoader.dispose()

        playerBridge?.dispose()

        bufferSettingsProcessingService.dispose()
        playbackProcessingService.dispose()
        playheadModeProcessingService.dispose()
        metadataService.dispose()

        playlistTransitioningService.dispose()

        exoPlayerPlaybackStateTranslator.dispose()
        activePeriodTranslator.dispose()

        playbackQualityTranslator.dispose()

        subtitleController?.dispose()
        drmController?.dispose()
        externallyControlledSubtitleHandler.dispose()
        playbackTimeTranslator.dispose()
        startOffsetService.dispose()

        val playerThreadProxy = localPlayer.playerThreadProxy
        // Three separate tasks are queued in this order, so the player stops, returns to position
        // 0 and then drops its items.
        playerThreadProxy.enqueue { playerThreadProxy.player.stop() }
        playerThreadProxy.enqueue { playerThreadProxy.player.seekTo(0L) }
        playerThreadProxy.enqueue { playerThreadProxy.player.clearMediaItems() }
        localPlayer.surfaceHandler?.dispose()
        localPlayer.viewHandler?.dispose()
        localPlayer.playbackEventListener.dispose()
        (localPlayer.subtitleHandler as SubtitleHandler).dispose()
        localPlayer.audioFocusHandler.dispose()
        localPlayer.wakeLockHandler.dispose()
        localPlayer.timelineHandler.dispose()
        localPlayer.videoTrackHandler.dispose()
        localPlayer.audioTrackHandler.dispose()
        localPlayer.trackSelectionHandler.dispose()
        localPlayer.renderingHandler.dispose()
        localPlayer.periodHandler.dispose()
        localPlayer.errorHandler.dispose()

        if (castPlayer != null) {
            (castPlayer.sourceHandler as CastSourceHandler).dispose()
            castPlayer.mediaStatusListener.dispose()
            val queueObserver = castPlayer.queueObserver as CastQueueObserver
            // Unregistering happens only if a remote media client is available. The observer's
            // items are cleared and its coroutine scope is cancelled either way, so it keeps no
            // queue state.
            queueObserver.castContext.getRemoteMediaClient()?.mediaQueue?.unregisterCallback(queueObserver)
            queueObserver.queueItems = emptyMap()
            queueObserver.scope.cancel(null)
            castPlayer.volumeHandler.dispose()
            castPlayer.timelineHandler.dispose()
            castPlayer.remotePlayer.dispose()
            castPlayer.videoTrackHandler.dispose()
            castPlayer.stateHandler.dispose()
            castPlayer.subtitleTrackHandler.dispose()
            castPlayer.audioTrackHandler.dispose()
            castPlayer.qualityHandler.dispose()
        }

        if (castEventHandler != null) {
            // The disposed flag is set before the listeners are removed from the public event bus
            // and the private one.
            castEventHandler.disposed = true
            val eventBus = castEventHandler.eventBus
            eventBus.off(castEventHandler::onPlaying)
            eventBus.off(castEventHandler::onCastWaitingForDevice)
            eventBus.off(castEventHandler::onCastStarted)
            castEventHandler.privateEventBus.unsubscribe(castEventHandler::onCastStopping)
        }

        sourceRegistry.dispose()

        // Closes the store's PlaybackStateHolder entry, passing null as the second argument.
        store.close(PlaybackStateHolder::class, null)

        // Posted after all teardown, so listeners receive it only once every handler has been
        // disposed.
        eventEmitter.post(InactivePlayerEvent())
    }
}
