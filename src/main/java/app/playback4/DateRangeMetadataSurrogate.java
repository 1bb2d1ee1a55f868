/*
 * Builds a new AdPlayerOwner on every get() call from twenty Cb.d_2 sources held in final fields.
 * get() asks each source once, in field order, casts the result to the constructor's expected type
 * and passes the twenty objects by position. No instance is cached, so repeated get() calls give
 * distinct AdPlayerOwner objects.
 */
package app.playback4;

import app.engine.PlayerEngine;

import app.di.VrPlaybackController;

import app.player.actions.PlaybackStore;
import app.player.track.QualityConfig;
import app.live.sync.LiveTimeShiftTracker;
import app.live.sync.PlaybackClock;
import app.live.sync.TimedPlayerState;
import app.player6.ExoPlayerWrapper;
import app.player.PlaybackErrorHandler;
import app.reporting.ErrorReporter;
import app.subtitle.sync.SubtitleService;
import eventbus.EventEmitter;
import player.module.RendererFrameTracker;
import player.module.VideoQualityService;
import ads.AdScheduler2;
import ads.VolumeObserver;
import app.errorhandling.ExoPlayerErrorHandler;
import adaptive.track.BitmovinTrackSelector;

/**
 * PlayerEnvironment, PlayerApi and AdPlayerOwner have no import and resolve within app.playback4;
 * PlayerApi is the playback-control interface declared in this package, with play, pause, seek,
 * timeShift and loadSource.
 */
public final class DateRangeMetadataSurrogate implements Cb.d_2 {
    /**
     * Field order, constructor parameter order, get() read order and AdPlayerOwner argument order
     * are all the same; keep them aligned when adding or removing a dependency.
     */
    public final Cb.d_2 playbackStoreProvider;
    public final Cb.d_2 eventEmitterProvider;
    /**
     * Its result is cast to PlayerEnvironment; PlayerSessionProvider requests the same type.
     */
    public final Cb.d_2 playerEnvironmentProvider;
    public final Cb.d_2 timedPlayerStateProvider;
    public final Cb.d_2 playbackClockProvider;
    public final Cb.d_2 liveTimeShiftTrackerProvider;
    public final Cb.d_2 playerApiProvider;
    public final Cb.d_2 subtitleServiceProvider;
    public final Cb.d_2 videoQualityServiceProvider;
    public final Cb.d_2 qualityConfigProvider;
    public final Cb.d_2 adSchedulerProvider;
    public final Cb.d_2 volumeObserverProvider;
    public final Cb.d_2 rendererFrameTrackerProvider;
    public final Cb.d_2 exoPlayerErrorHandlerProvider;
    public final Cb.d_2 playbackErrorHandlerProvider;
    public final Cb.d_2 errorReporterProvider;
    public final Cb.d_2 vrPlaybackControllerProvider;
    /**
     * Player engine, track selector and ExoPlayerWrapper sources fill the last three constructor
     * arguments.
     */
    public final Cb.d_2 playerEngineProvider;
    public final Cb.d_2 trackSelectorProvider;
    /**
     * ExoPlayerWrapper is also the first dependency LivePlayerProvider passes to ImaAdsComponents.
     */
    public final Cb.d_2 exoPlayerWrapperProvider;

    /**
     * Stores the twenty sources without checks; a null source fails, with a NullPointerException,
     * only once get() calls it.
     */
    public DateRangeMetadataSurrogate(Cb.d_2 playbackStoreProvider,
                                      Cb.d_2 eventEmitterProvider,
                                      Cb.d_2 playerEnvironmentProvider,
                                      Cb.d_2 timedPlayerStateProvider,
                                      Cb.d_2 playbackClockProvider,
                                      Cb.d_2 liveTimeShiftTrackerProvider,
                                      Cb.d_2 playerApiProvider,
                                      Cb.d_2 subtitleServiceProvider,
                                      Cb.d_2 videoQualityServiceProvider,
                                      Cb.d_2 qualityConfigProvider,
                                      Cb.d_2 adSchedulerProvider,
                                      Cb.d_2 volumeObserverProvider,
                                      Cb.d_2 rendererFrameTrackerProvider,
                                      Cb.d_2 exoPlayerErrorHandlerProvider,
                                      Cb.d_2 playbackErrorHandlerProvider,
                                      Cb.d_2 errorReporterProvider,
                                      Cb.d_2 vrPlaybackControllerProvider,
                                      Cb.d_2 playerEngineProvider,
                                      Cb.d_2 trackSelectorProvider,
                                      Cb.d_2 exoPlayerWrapperProvider) {
        this.playbackStoreProvider = playbackStoreProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.playerEnvironmentProvider = playerEnvironmentProvider;
        this.timedPlayerStateProvider = timedPlayerStateProvider;
        this.playbackClockProvider = playbackClockProvider;
        this.liveTimeShiftTrackerProvider = liveTimeShiftTrackerProvider;
        this.playerApiProvider = playerApiProvider;
        this.subtitleServiceProvider = subtitleServiceProvider;
        this.videoQualityServiceProvider = videoQualityServiceProvider;
        this.qualityConfigProvider = qualityConfigProvider;
        this.adSchedulerProvider = adSchedulerProvider;
        this.volumeObserverProvider = volumeObserverProvider;
        this.rendererFrameTrackerProvider = rendererFrameTrackerProvider;
        this.exoPlayerErrorHandlerProvider = exoPlayerErrorHandlerProvider;
        this.playbackErrorHandlerProvider = playbackErrorHandlerProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.vrPlaybackControllerProvider = vrPlaybackControllerProvider;
        this.playerEngineProvider = playerEngineProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.exoPlayerWrapperProvider = exoPlayerWrapperProvider;
    }

    /**
     * Returns Object to satisfy Cb.d_2; the value is a freshly constructed AdPlayerOwner unless a
     * source throws or a cast fails.
     */
    @Override
    public final Object get() {

        // All twenty sources are resolved before construction starts, so a ClassCastException from
        // a wrong-typed source ends the call with no AdPlayerOwner created; a null result passes
        // its cast and is handed on as null.
        PlaybackStore playbackStore = (PlaybackStore) this.playbackStoreProvider.get();
        EventEmitter eventEmitter = (EventEmitter) this.eventEmitterProvider.get();
        PlayerEnvironment playerEnvironment = (PlayerEnvironment) this.playerEnvironmentProvider.get();
        // TimedPlayerState, PlaybackClock and LiveTimeShiftTracker come from app.live.sync;
        // PlayerSessionProvider also requests the first two.
        TimedPlayerState timedPlayerState = (TimedPlayerState) this.timedPlayerStateProvider.get();
        PlaybackClock playbackClock = (PlaybackClock) this.playbackClockProvider.get();
        LiveTimeShiftTracker liveTimeShiftTracker = (LiveTimeShiftTracker) this.liveTimeShiftTrackerProvider.get();
        PlayerApi playerApi = (PlayerApi) this.playerApiProvider.get();
        SubtitleService subtitleService = (SubtitleService) this.subtitleServiceProvider.get();
        VideoQualityService videoQualityService = (VideoQualityService) this.videoQualityServiceProvider.get();
        QualityConfig qualityConfig = (QualityConfig) this.qualityConfigProvider.get();
        AdScheduler2 adScheduler = (AdScheduler2) this.adSchedulerProvider.get();
        VolumeObserver volumeObserver = (VolumeObserver) this.volumeObserverProvider.get();
        RendererFrameTracker rendererFrameTracker = (RendererFrameTracker) this.rendererFrameTrackerProvider.get();
        // ExoPlayerErrorHandler, PlaybackErrorHandler and ErrorReporter each come from their own
        // source; none stands in for another.
        ExoPlayerErrorHandler exoPlayerErrorHandler = (ExoPlayerErrorHandler) this.exoPlayerErrorHandlerProvider.get();
        PlaybackErrorHandler playbackErrorHandler = (PlaybackErrorHandler) this.playbackErrorHandlerProvider.get();
        ErrorReporter errorReporter = (ErrorReporter) this.errorReporterProvider.get();
        VrPlaybackController vrPlaybackController = (VrPlaybackController) this.vrPlaybackControllerProvider.get();
        PlayerEngine playerEngine = (PlayerEngine) this.playerEngineProvider.get();
        // The trackSelector source must yield a BitmovinTrackSelector from the adaptive.track
        // package.
        BitmovinTrackSelector trackSelector = (BitmovinTrackSelector) this.trackSelectorProvider.get();
        ExoPlayerWrapper exoPlayerWrapper = (ExoPlayerWrapper) this.exoPlayerWrapperProvider.get();

        // Each local goes in at the index matching its field's place in the list.
        return new AdPlayerOwner(
                playbackStore,
                eventEmitter,
                playerEnvironment,
                timedPlayerState,
                playbackClock,
                liveTimeShiftTracker,
                playerApi,
                subtitleService,
                videoQualityService,
                qualityConfig,
                adScheduler,
                volumeObserver,
                rendererFrameTracker,
                exoPlayerErrorHandler,
                playbackErrorHandler,
                errorReporter,
                vrPlaybackController,
                playerEngine,
                trackSelector,
                exoPlayerWrapper
        );
    }
}
