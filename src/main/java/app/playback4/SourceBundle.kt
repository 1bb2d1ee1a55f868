/*
 * Holds the objects that serve one loaded source as a single value and releases most of them
 * through dispose. Every collaborator is passed in ready-made; the class only stores them, and its
 * one behaviour is the teardown sequence. As a data class it gets equals, hashCode and copy over
 * all constructor properties. A copy refers to the same instances, so disposing the original or a
 * copy releases the same shared objects, and disposing both makes each dispose call run twice.
 */
package app.playback4

import app.player6.ExoPlayerWrapper
import app.player.actions.SourceStateStore
import app.cast2.CastStopHandler
import app.live.sync.LatencyTracker
import app.player.tracks.MediaSourceListener
import media.thumbnail.ThumbnailTrackController
import app.playback3.BufferTracker
import app.player.source.MediaSourceBuilder
import player.module.SourceTracker
import app.dispatch2.EmsgEventProcessor
import app.dispatch2.SourceMetadataHandler
import daterange.DateRangeMetadataTranslator
import app.live.sync.DvrTimelineListener
import app.drm.DrmService
import app.drm.SourceDrmController
import app.player.tracks.DrmSessionManagerProvider
import app.player.tracks.LoaderFactory
import app.playback.BufferLevelProvider
import app.source.tracks.DownloadQualityTranslator
import app.source.tracks.MediaTrackSelector
import app.source.tracks.TrackChangeObserver
import app.source.tracks.ActivePeriodProcessor
import player.module.SelectedVideoQualityProcessor
import app.subtitle.sync.SubtitleTrackListController
import app.subtitle.sync.SubtitleTrackController
import app.subtitle.sync.SourceSubtitleHandler
import player.audio.AudioTrackIdStorage
import player.audio.AudioTrackManager
import player.audio.SelectedAudioProcessor
import player.audio.TrackSelectionManager
import app.player.track.SourceHandle
import deficiencies.DeficiencyEventPublisher
import com.bitmovin.player.api.live.SourceLiveConfig
import interstitials.InterstitialsProcessingService
import lifecycle.Disposable

/**
 * Source-scoped instances collaborating across the loaded source, bundled so
 * the set can be passed around as a single value.
 */
internal data class SourceBundle(
    /** Exoplayer wrapper. */
    val exoPlayer: ExoPlayerWrapper,
    /** Source state store. */
    val store: SourceStateStore,
    /** Cast sources manager; may be null. */
    val castSourcesManager: CastStopHandler?,
    /** Duration processor. */
    val durationProcessor: LatencyTracker,
    /** Media source listener. */
    val mediaSourceListener: MediaSourceListener,
    /** Thumbnail service. */
    val thumbnailService: ThumbnailTrackController,
    /** Metadata schedule. */
    val metadataSchedule: BufferTracker,
    /** Media source factory. */
    val mediaSourceFactory: MediaSourceBuilder,
    /** Available video quality processor. */
    val availableVideoQualityProcessor: SourceTracker,
    /** DASH EMSG MetadataTranslator. */
    val dashEventStreamMetadataTranslator: EmsgEventProcessor,
    /** SCTE-35 MetadataTranslator. */
    val scteMetadataTranslator: SourceMetadataHandler,
    /** Date Range MetadataTranslator. */
    val dateRangeMetadataTranslator: DateRangeMetadataTranslator,
    val sourceWindowTranslator: DvrTimelineListener,
    /** DRM service. */
    val drmService: DrmService,
    /** Drm session manager provider. */
    val drmSessionManagerProvider: DrmSessionManagerProvider,
    /** Loader factory. */
    val loaderFactory: LoaderFactory,
    /** Buffer level provider. */
    val bufferLevelProvider: BufferLevelProvider,
    /** Download quality translator. */
    val downloadQualityTranslator: DownloadQualityTranslator,
    /** MediaTrackSelector */
    val mediaTrackSelector: MediaTrackSelector,
    /** Track change observer. */
    val trackChangeObserver: TrackChangeObserver,
    /** SelectedVideoQualityProcessor */
    val selectedVideoQualityProcessor: SelectedVideoQualityProcessor,
    /** AvailableSubtitleTrackProcessor */
    val availableSubtitleTrackProcessor: SubtitleTrackListController,
    /** SelectedSubtitleTrackProcessor */
    val selectedSubtitleTrackProcessor: SubtitleTrackController,
    /** Forced subtitle track processor. */
    val forcedSubtitleTrackProcessor: SourceSubtitleHandler,
    /** Audio track ID storage. */
    val audioTrackIdStorage: AudioTrackIdStorage,
    /** Available audio processor. */
    val availableAudioProcessor: AudioTrackManager,
    /** SelectedAudioProcessor */
    val selectedAudioProcessor: SelectedAudioProcessor,
    /** PreferredAudioProcessor. */
    val preferredAudioProcessor: TrackSelectionManager,
    /** AutoPreferredAudioQualityProcessor. */
    val autoPreferredAudioQualityProcessor: SourceHandle,
    /** DeficiencyService. */
    val deficiencyService: DeficiencyEventPublisher,
    /** Active period processor. */
    val activePeriodProcessor: ActivePeriodProcessor,
    /** Live config of the source. */
    val liveConfig: SourceLiveConfig,
    /** InterstitialsProcessingService. */
    val interstitialsProcessingService: InterstitialsProcessingService,
) : Disposable {
    // The calls run one after another with no error handling, so an exception from any member
    // stops the sequence and leaves the later members unreleased. The drmService property is
    // declared as DrmService but is cast to SourceDrmController before it is disposed; any other
    // implementation makes that cast throw ClassCastException at that point. Members not named in
    // this method, such as exoPlayer, store, castSourcesManager, liveConfig and deficiencyService,
    // are not released here.
    override fun dispose() {
        durationProcessor.dispose()
        mediaSourceListener.dispose()
        thumbnailService.dispose()
        dashEventStreamMetadataTranslator.dispose()
        scteMetadataTranslator.dispose()
        dateRangeMetadataTranslator.dispose()
        sourceWindowTranslator.dispose()
        (drmService as SourceDrmController).dispose()
        availableVideoQualityProcessor.dispose()
        // Unlike its neighbours, downloadQualityTranslator gets no dispose call. Only its
        // isDisposed flag is set to true, so any effect of disposal depends on that class reading
        // the flag.
        downloadQualityTranslator.isDisposed = true
        trackChangeObserver.dispose()
        selectedVideoQualityProcessor.dispose()
        availableSubtitleTrackProcessor.dispose()
        selectedSubtitleTrackProcessor.dispose()
        forcedSubtitleTrackProcessor.dispose()

        // The audio members are released after all the subtitle members. audioTrackIdStorage gets
        // no call here and is left as it is.
        availableAudioProcessor.dispose()
        selectedAudioProcessor.dispose()
        preferredAudioProcessor.dispose()
        autoPreferredAudioQualityProcessor.dispose()
        activePeriodProcessor.dispose()
        // interstitialsProcessingService is released last, after activePeriodProcessor. The bundle
        // still holds every reference afterwards, so its properties go on returning the disposed
        // instances.
        interstitialsProcessingService.dispose()
    }
}
