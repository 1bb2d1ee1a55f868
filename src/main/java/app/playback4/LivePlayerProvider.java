/*
 * Builds a new ImaAdsComponents on every get() call from thirty-three Cb.d_2 sources kept in final
 * fields. Unlike the sibling providers it resolves and casts each source inline inside the
 * constructor call; Java evaluates arguments left to right, so the sources are still asked once
 * each, in field order, before ImaAdsComponents is constructed. Nothing is cached, so each get()
 * returns a distinct object.
 */
package app.playback4;

import com.bitmovin.player.api.live.SourceLiveConfig;

import app.cast2.CastStopHandler;
import app.drm.DrmService;
import app.dispatch2.EmsgEventProcessor;
import app.dispatch2.SourceMetadataHandler;
import app.interstitials.InterstitialsProcessingService;
import app.live.sync.DvrTimelineListener;
import app.live.sync.LatencyTracker;
import app.metadata.DateRangeMetadataTranslator;
import app.player.actions.SourceStateStore;
import player.audio.AudioTrackIdStorage;
import player.audio.AudioTrackManager;
import player.audio.SelectedAudioProcessor;
import player.audio.TrackSelectionManager;
import app.player.source.MediaSourceBuilder;
import app.player.track.SourceHandle;
import app.player.tracks.DrmSessionManagerProvider;
import app.player.tracks.LoaderFactory;
import app.player.tracks.MediaSourceListener;
import app.playback.BufferLevelProvider;
import app.playback3.BufferTracker;
import app.source.tracks.ActivePeriodProcessor;
import app.source.tracks.DownloadQualityTranslator;
import app.source.tracks.MediaTrackSelector;
import app.source.tracks.TrackChangeObserver;
import app.subtitle.sync.SourceSubtitleHandler;
import app.subtitle.sync.SubtitleTrackController;
import app.subtitle.sync.SubtitleTrackListController;
import app.player6.ExoPlayerWrapper;
import deficiencies.DeficiencyEventPublisher;
import media.thumbnail.ThumbnailTrackController;
import player.module.SelectedVideoQualityProcessor;
import player.module.SourceTracker;

/**
 * ImaAdsComponents has no import and resolves within app.playback4; SourceLiveConfig is the only
 * dependency taken directly from the com.bitmovin.player.api package, the rest come from app,
 * player, media and deficiencies packages.
 */
public final class LivePlayerProvider implements Cb.d_2 {
    /**
     * Fields follow the constructor's parameter order, which is also the argument order in get();
     * a dependency added or removed must change in all three places together.
     */
    public final Cb.d_2 exoPlayerWrapperProvider;
    public final Cb.d_2 sourceStateStoreProvider;
    /**
     * Its result is cast to CastStopHandler from app.cast2, the same type PlayerSessionProvider
     * passes to CastPlayer.
     */
    public final Cb.d_2 castStopHandlerProvider;
    public final Cb.d_2 latencyTrackerProvider;
    /**
     * Yields a MediaSourceListener; the MediaSourceBuilder source is separate and sits three
     * positions later.
     */
    public final Cb.d_2 mediaSourceListenerProvider;
    public final Cb.d_2 thumbnailTrackControllerProvider;
    /**
     * Yields an app.playback3 BufferTracker, distinct from the BufferLevelProvider source further
     * down.
     */
    public final Cb.d_2 bufferTrackerProvider;
    public final Cb.d_2 mediaSourceBuilderProvider;
    public final Cb.d_2 sourceTrackerProvider;
    public final Cb.d_2 emsgEventProcessorProvider;
    /**
     * SourceMetadataHandler and EmsgEventProcessor come from app.dispatch2; the date-range
     * translator comes from app.metadata.
     */
    public final Cb.d_2 sourceMetadataHandlerProvider;
    public final Cb.d_2 dateRangeMetadataTranslatorProvider;
    /**
     * Cast to DvrTimelineListener from app.live.sync, like LatencyTracker.
     */
    public final Cb.d_2 dvrTimelineListenerProvider;
    public final Cb.d_2 drmServiceProvider;
    /**
     * This field's result is cast to DrmSessionManagerProvider, and bufferLevelProviderProvider's
     * to BufferLevelProvider, hence the doubled suffix.
     */
    public final Cb.d_2 drmSessionManagerProviderProvider;
    public final Cb.d_2 loaderFactoryProvider;
    public final Cb.d_2 bufferLevelProviderProvider;
    /**
     * Cast to DownloadQualityTranslator; with the media track selector, track change observer and
     * selected video quality processor it forms a consecutive run of track and quality arguments.
     */
    public final Cb.d_2 downloadQualityTranslatorProvider;
    public final Cb.d_2 mediaTrackSelectorProvider;
    public final Cb.d_2 trackChangeObserverProvider;
    public final Cb.d_2 selectedVideoQualityProcessorProvider;
    /**
     * Three subtitle sources yield SubtitleTrackListController, SubtitleTrackController and
     * SourceSubtitleHandler, all from app.subtitle.sync, in that argument order.
     */
    public final Cb.d_2 subtitleTrackListControllerProvider;
    public final Cb.d_2 subtitleTrackControllerProvider;
    public final Cb.d_2 sourceSubtitleHandlerProvider;
    /**
     * Four audio sources, audioTrackIdStorageProvider through trackSelectionManagerProvider,
     * resolve to player.audio types and are passed consecutively.
     */
    public final Cb.d_2 audioTrackIdStorageProvider;
    public final Cb.d_2 audioTrackManagerProvider;
    public final Cb.d_2 selectedAudioProcessorProvider;
    public final Cb.d_2 trackSelectionManagerProvider;
    /**
     * Cast to SourceHandle from app.player.track.
     */
    public final Cb.d_2 sourceHandleProvider;
    /**
     * Cast to DeficiencyEventPublisher from the deficiencies package; ActivePeriodProcessor
     * follows it.
     */
    public final Cb.d_2 deficiencyEventPublisherProvider;
    public final Cb.d_2 activePeriodProcessorProvider;
    /**
     * Result is cast to SourceLiveConfig and passed second to last.
     */
    public final Cb.d_2 sourceLiveConfigProvider;
    /**
     * Final constructor argument; its result is cast to InterstitialsProcessingService.
     */
    public final Cb.d_2 interstitialsProcessingServiceProvider;

    /**
     * Stores every source as given with no null checks; a null source surfaces only as a
     * NullPointerException when get() calls it.
     */
    public LivePlayerProvider(Cb.d_2 exoPlayerWrapperProvider,
                              Cb.d_2 sourceStateStoreProvider,
                              Cb.d_2 castStopHandlerProvider,
                              Cb.d_2 latencyTrackerProvider,
                              Cb.d_2 mediaSourceListenerProvider,
                              Cb.d_2 thumbnailTrackControllerProvider,
                              Cb.d_2 bufferTrackerProvider,
                              Cb.d_2 mediaSourceBuilderProvider,
                              Cb.d_2 sourceTrackerProvider,
                              Cb.d_2 emsgEventProcessorProvider,
                              Cb.d_2 sourceMetadataHandlerProvider,
                              Cb.d_2 dateRangeMetadataTranslatorProvider,
                              Cb.d_2 dvrTimelineListenerProvider,
                              Cb.d_2 drmServiceProvider,
                              Cb.d_2 drmSessionManagerProviderProvider,
                              Cb.d_2 loaderFactoryProvider,
                              Cb.d_2 bufferLevelProviderProvider,
                              Cb.d_2 downloadQualityTranslatorProvider,
                              Cb.d_2 mediaTrackSelectorProvider,
                              Cb.d_2 trackChangeObserverProvider,
                              Cb.d_2 selectedVideoQualityProcessorProvider,
                              Cb.d_2 subtitleTrackListControllerProvider,
                              Cb.d_2 subtitleTrackControllerProvider,
                              Cb.d_2 sourceSubtitleHandlerProvider,
                              Cb.d_2 audioTrackIdStorageProvider,
                              Cb.d_2 audioTrackManagerProvider,
                              Cb.d_2 selectedAudioProcessorProvider,
                              Cb.d_2 trackSelectionManagerProvider,
                              Cb.d_2 sourceHandleProvider,
                              Cb.d_2 deficiencyEventPublisherProvider,
                              Cb.d_2 activePeriodProcessorProvider,
                              Cb.d_2 sourceLiveConfigProvider,
                              Cb.d_2 interstitialsProcessingServiceProvider) {
        // Assignment order mirrors the parameter list but does not change behaviour, since nothing
        // reads the fields during construction.
        this.exoPlayerWrapperProvider = exoPlayerWrapperProvider;
        this.sourceStateStoreProvider = sourceStateStoreProvider;
        this.castStopHandlerProvider = castStopHandlerProvider;
        this.latencyTrackerProvider = latencyTrackerProvider;
        this.mediaSourceListenerProvider = mediaSourceListenerProvider;
        this.thumbnailTrackControllerProvider = thumbnailTrackControllerProvider;
        this.bufferTrackerProvider = bufferTrackerProvider;
        this.mediaSourceBuilderProvider = mediaSourceBuilderProvider;
        this.sourceTrackerProvider = sourceTrackerProvider;
        this.emsgEventProcessorProvider = emsgEventProcessorProvider;
        this.sourceMetadataHandlerProvider = sourceMetadataHandlerProvider;
        this.dateRangeMetadataTranslatorProvider = dateRangeMetadataTranslatorProvider;
        this.dvrTimelineListenerProvider = dvrTimelineListenerProvider;
        this.drmServiceProvider = drmServiceProvider;
        this.drmSessionManagerProviderProvider = drmSessionManagerProviderProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.bufferLevelProviderProvider = bufferLevelProviderProvider;
        this.downloadQualityTranslatorProvider = downloadQualityTranslatorProvider;
        this.mediaTrackSelectorProvider = mediaTrackSelectorProvider;
        this.trackChangeObserverProvider = trackChangeObserverProvider;
        this.selectedVideoQualityProcessorProvider = selectedVideoQualityProcessorProvider;
        this.subtitleTrackListControllerProvider = subtitleTrackListControllerProvider;
        this.subtitleTrackControllerProvider = subtitleTrackControllerProvider;
        this.sourceSubtitleHandlerProvider = sourceSubtitleHandlerProvider;
        this.audioTrackIdStorageProvider = audioTrackIdStorageProvider;
        this.audioTrackManagerProvider = audioTrackManagerProvider;
        this.selectedAudioProcessorProvider = selectedAudioProcessorProvider;
        this.trackSelectionManagerProvider = trackSelectionManagerProvider;
        this.sourceHandleProvider = sourceHandleProvider;
        this.deficiencyEventPublisherProvider = deficiencyEventPublisherProvider;
        this.activePeriodProcessorProvider = activePeriodProcessorProvider;
        this.sourceLiveConfigProvider = sourceLiveConfigProvider;
        this.interstitialsProcessingServiceProvider = interstitialsProcessingServiceProvider;
    }

    /**
     * Returns Object to satisfy Cb.d_2; callers cast it to ImaAdsComponents.
     */
    @Override
    public final Object get() {
        // Each cast runs as its argument is evaluated, so a wrong-typed result throws
        // ClassCastException midway: earlier sources have already been asked, later ones have not,
        // and no ImaAdsComponents is created. A null result passes its cast and is handed on as
        // null. Arguments after DvrTimelineListener sit on one line but keep the same field order.
        return new ImaAdsComponents((ExoPlayerWrapper) this.exoPlayerWrapperProvider.get(),
                (SourceStateStore) this.sourceStateStoreProvider.get(),
                (CastStopHandler) this.castStopHandlerProvider.get(),
                (LatencyTracker) this.latencyTrackerProvider.get(),
                (MediaSourceListener) this.mediaSourceListenerProvider.get(),
                (ThumbnailTrackController) this.thumbnailTrackControllerProvider.get(),
                (BufferTracker) this.bufferTrackerProvider.get(),
                (MediaSourceBuilder) this.mediaSourceBuilderProvider.get(),
                (SourceTracker) this.sourceTrackerProvider.get(),
                (EmsgEventProcessor) this.emsgEventProcessorProvider.get(),
                (SourceMetadataHandler) this.sourceMetadataHandlerProvider.get(),
                (DateRangeMetadataTranslator) this.dateRangeMetadataTranslatorProvider.get(),
                (DvrTimelineListener) this.dvrTimelineListenerProvider.get(), (DrmService) this.drmServiceProvider.get(), (DrmSessionManagerProvider) this.drmSessionManagerProviderProvider.get(), (LoaderFactory) this.loaderFactoryProvider.get(), (BufferLevelProvider) this.bufferLevelProviderProvider.get(), (DownloadQualityTranslator) this.downloadQualityTranslatorProvider.get(), (MediaTrackSelector) this.mediaTrackSelectorProvider.get(), (TrackChangeObserver) this.trackChangeObserverProvider.get(), (SelectedVideoQualityProcessor) this.selectedVideoQualityProcessorProvider.get(), (SubtitleTrackListController) this.subtitleTrackListControllerProvider.get(), (SubtitleTrackController) this.subtitleTrackControllerProvider.get(), (SourceSubtitleHandler) this.sourceSubtitleHandlerProvider.get(), (AudioTrackIdStorage) this.audioTrackIdStorageProvider.get(), (AudioTrackManager) this.audioTrackManagerProvider.get(), (SelectedAudioProcessor) this.selectedAudioProcessorProvider.get(), (TrackSelectionManager) this.trackSelectionManagerProvider.get(), (SourceHandle) this.sourceHandleProvider.get(), (DeficiencyEventPublisher) this.deficiencyEventPublisherProvider.get(), (ActivePeriodProcessor) this.activePeriodProcessorProvider.get(), (SourceLiveConfig) this.sourceLiveConfigProvider.get(), (InterstitialsProcessingService) this.interstitialsProcessingServiceProvider.get());
    }
}
