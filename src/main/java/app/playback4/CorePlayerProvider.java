/*
 * Assembles a PlaylistPlayer: it keeps twenty-seven Cb.d_2 dependency sources and, on each get()
 * call, asks each for its object, casts it to the type the PlaylistPlayer constructor expects and
 * passes them all by position into a newly built PlaylistPlayer. Nothing is cached here, so every
 * get() yields a distinct PlaylistPlayer, though whether the objects inside it are shared depends
 * on what each source returns. The cast-related sources fill the last six positions.
 */
package app.playback4;

import app.adsettings.AdSettings;
import app.player.actions.PlaybackStore;
import player.audio.CastAudioTrackManager;
import app.playback.BufferController;
import app.playback2.PositionCallback;
import app.playback2.SourceChangeHandler;
import app.cast2.CastPlaybackController;
import app.cast2.CastAvailabilityState;
import app.cast2.CastSessionObserver;
import app.dispatch2.PlayerMetadataHandler;
import app.live.sync.PlayheadModeTracker;
import app.live.sync.PlaybackTimeTracker;
import app.player.tracks.MediaSourceHandler;
import app.playlist.PlaylistConfig;
import app.source.tracks.ChannelReceiver;
import app.subtitle.sync.CastSessionManager;
import app.subtitle.sync.SubtitleSyncController;
import eventbus.EventEmitter;
import impression.ImpressionTracker;

/**
 * SourceRegistry, AdPlayerOwner, AdConfig, CastPlayer and similar types carry no import, so they
 * resolve to classes in app.playback4; CastSessionManager here is the app.subtitle.sync class, not
 * the app.cast2 type of the same simple name used by PlayerSessionProvider.
 */
public final class CorePlayerProvider implements Cb.d_2 {
    /**
     * Fields keep the constructor's parameter order, which is also the order get() reads them and
     * the order PlaylistPlayer receives them; keep all three lists aligned when adding or removing
     * a dependency.
     */
    public final Cb.d_2 playlistConfigProvider;
    public final Cb.d_2 playbackStoreProvider;
    public final Cb.d_2 eventEmitterProvider;
    public final Cb.d_2 sourceRegistryProvider;
    public final Cb.d_2 sourceProviderProvider;
    public final Cb.d_2 imaAdsComponentsProviderProvider;
    public final Cb.d_2 adPlayerOwnerProvider;
    public final Cb.d_2 impressionTrackerProvider;
    public final Cb.d_2 sourceChangeHandlerProvider;
    public final Cb.d_2 playbackStateSyncerProvider;
    public final Cb.d_2 adsBindingsProvider;
    public final Cb.d_2 playheadModeTrackerProvider;
    public final Cb.d_2 positionCallbackProvider;
    public final Cb.d_2 adSettingsProvider;
    public final Cb.d_2 bufferControllerProvider;
    public final Cb.d_2 playerMetadataHandlerProvider;
    public final Cb.d_2 mediaSourceHandlerProvider;
    public final Cb.d_2 channelReceiverProvider;
    public final Cb.d_2 subtitleSyncControllerProvider;
    public final Cb.d_2 playbackTimeTrackerProvider;
    public final Cb.d_2 adConfigProvider;
    /**
     * Six cast dependencies, castAvailabilityStateProvider through castAudioTrackManagerProvider,
     * fill PlaylistPlayer's final six arguments.
     */
    public final Cb.d_2 castAvailabilityStateProvider;
    public final Cb.d_2 castSessionObserverProvider;
    /**
     * Its get() result is cast to CastPlayer, the type that PlayerSessionProvider.get constructs.
     */
    public final Cb.d_2 castPlayerProvider;
    public final Cb.d_2 castPlaybackControllerProvider;
    public final Cb.d_2 castSessionManagerProvider;
    public final Cb.d_2 castAudioTrackManagerProvider;

    /**
     * Stores each argument unchanged; none is null-checked, so a null source fails with a
     * NullPointerException only when get() first calls it.
     */
    public CorePlayerProvider(
            Cb.d_2 playlistConfigProvider,
            Cb.d_2 playbackStoreProvider,
            Cb.d_2 eventEmitterProvider,
            Cb.d_2 sourceRegistryProvider,
            Cb.d_2 sourceProviderProvider,
            Cb.d_2 imaAdsComponentsProviderProvider,
            Cb.d_2 adPlayerOwnerProvider,
            Cb.d_2 impressionTrackerProvider,
            Cb.d_2 sourceChangeHandlerProvider,
            Cb.d_2 playbackStateSyncerProvider,
            Cb.d_2 adsBindingsProvider,
            Cb.d_2 playheadModeTrackerProvider,
            Cb.d_2 positionCallbackProvider,
            Cb.d_2 adSettingsProvider,
            Cb.d_2 bufferControllerProvider,
            Cb.d_2 playerMetadataHandlerProvider,
            Cb.d_2 mediaSourceHandlerProvider,
            Cb.d_2 channelReceiverProvider,
            Cb.d_2 subtitleSyncControllerProvider,
            Cb.d_2 playbackTimeTrackerProvider,
            Cb.d_2 adConfigProvider,
            Cb.d_2 castAvailabilityStateProvider,
            Cb.d_2 castSessionObserverProvider,
            Cb.d_2 castPlayerProvider,
            Cb.d_2 castPlaybackControllerProvider,
            Cb.d_2 castSessionManagerProvider,
            Cb.d_2 castAudioTrackManagerProvider) {
        this.playlistConfigProvider = playlistConfigProvider;
        this.playbackStoreProvider = playbackStoreProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.sourceRegistryProvider = sourceRegistryProvider;
        this.sourceProviderProvider = sourceProviderProvider;
        this.imaAdsComponentsProviderProvider = imaAdsComponentsProviderProvider;
        this.adPlayerOwnerProvider = adPlayerOwnerProvider;
        this.impressionTrackerProvider = impressionTrackerProvider;
        this.sourceChangeHandlerProvider = sourceChangeHandlerProvider;
        this.playbackStateSyncerProvider = playbackStateSyncerProvider;
        this.adsBindingsProvider = adsBindingsProvider;
        this.playheadModeTrackerProvider = playheadModeTrackerProvider;
        this.positionCallbackProvider = positionCallbackProvider;
        this.adSettingsProvider = adSettingsProvider;
        this.bufferControllerProvider = bufferControllerProvider;
        this.playerMetadataHandlerProvider = playerMetadataHandlerProvider;
        this.mediaSourceHandlerProvider = mediaSourceHandlerProvider;
        this.channelReceiverProvider = channelReceiverProvider;
        this.subtitleSyncControllerProvider = subtitleSyncControllerProvider;
        this.playbackTimeTrackerProvider = playbackTimeTrackerProvider;
        this.adConfigProvider = adConfigProvider;
        this.castAvailabilityStateProvider = castAvailabilityStateProvider;
        this.castSessionObserverProvider = castSessionObserverProvider;
        this.castPlayerProvider = castPlayerProvider;
        this.castPlaybackControllerProvider = castPlaybackControllerProvider;
        this.castSessionManagerProvider = castSessionManagerProvider;
        this.castAudioTrackManagerProvider = castAudioTrackManagerProvider;
    }

    /**
     * Returns Object to satisfy Cb.d_2; callers receive a PlaylistPlayer and cast it themselves to
     * use it as one.
     */
    @Override
    public final Object get() {

        // Each source is asked exactly once per call, in field order, before anything is
        // constructed; a result of another type throws ClassCastException at its cast and no
        // PlaylistPlayer is built. A null result passes the cast and reaches the constructor as
        // null.
        PlaylistConfig playlistConfig = (PlaylistConfig) this.playlistConfigProvider.get();
        PlaybackStore playbackStore = (PlaybackStore) this.playbackStoreProvider.get();
        EventEmitter eventEmitter = (EventEmitter) this.eventEmitterProvider.get();
        SourceRegistry sourceRegistry = (SourceRegistry) this.sourceRegistryProvider.get();

        SourceProvider sourceProvider = (SourceProvider) this.sourceProviderProvider.get();

        ImaAdsComponentsProvider imaAdsComponentsProvider = (ImaAdsComponentsProvider) this.imaAdsComponentsProviderProvider.get();
        // Its result is cast to AdPlayerOwner, the type that DateRangeMetadataSurrogate.get
        // constructs.
        AdPlayerOwner adPlayerOwner = (AdPlayerOwner) this.adPlayerOwnerProvider.get();
        ImpressionTracker impressionTracker = (ImpressionTracker) this.impressionTrackerProvider.get();
        SourceChangeHandler sourceChangeHandler = (SourceChangeHandler) this.sourceChangeHandlerProvider.get();
        PlaybackStateSyncer playbackStateSyncer = (PlaybackStateSyncer) this.playbackStateSyncerProvider.get();
        AdsBindings adsBindings = (AdsBindings) this.adsBindingsProvider.get();
        PlayheadModeTracker playheadModeTracker = (PlayheadModeTracker) this.playheadModeTrackerProvider.get();
        PositionCallback positionCallback = (PositionCallback) this.positionCallbackProvider.get();
        AdSettings adSettings = (AdSettings) this.adSettingsProvider.get();
        BufferController bufferController = (BufferController) this.bufferControllerProvider.get();
        PlayerMetadataHandler playerMetadataHandler = (PlayerMetadataHandler) this.playerMetadataHandlerProvider.get();
        MediaSourceHandler mediaSourceHandler = (MediaSourceHandler) this.mediaSourceHandlerProvider.get();
        ChannelReceiver channelReceiver = (ChannelReceiver) this.channelReceiverProvider.get();
        SubtitleSyncController subtitleSyncController = (SubtitleSyncController) this.subtitleSyncControllerProvider.get();
        PlaybackTimeTracker playbackTimeTracker = (PlaybackTimeTracker) this.playbackTimeTrackerProvider.get();
        // AdConfig here and AdSettings above come from two separate sources and reach the
        // constructor as separate arguments.
        AdConfig adConfig = (AdConfig) this.adConfigProvider.get();
        // CastAvailabilityState, CastSessionObserver and CastPlaybackController come from the
        // app.cast2 imports.
        CastAvailabilityState castAvailabilityState = (CastAvailabilityState) this.castAvailabilityStateProvider.get();
        CastSessionObserver castSessionObserver = (CastSessionObserver) this.castSessionObserverProvider.get();
        CastPlayer castPlayer = (CastPlayer) this.castPlayerProvider.get();
        CastPlaybackController castPlaybackController = (CastPlaybackController) this.castPlaybackControllerProvider.get();
        CastSessionManager castSessionManager = (CastSessionManager) this.castSessionManagerProvider.get();
        // The local is spelled caastAudioTrackManager; only its position in the constructor call
        // matters.
        CastAudioTrackManager caastAudioTrackManager = (CastAudioTrackManager) this.castAudioTrackManagerProvider.get();

        // Arguments go in by position, in the same order as the locals above and the fields; a new
        // PlaylistPlayer is created on every call.
        return new PlaylistPlayer(playlistConfig, playbackStore, eventEmitter, sourceRegistry,
                sourceProvider, imaAdsComponentsProvider,
                adPlayerOwner, impressionTracker,
                sourceChangeHandler, playbackStateSyncer,
                adsBindings, playheadModeTracker, positionCallback,
                adSettings, bufferController, playerMetadataHandler,
                mediaSourceHandler, channelReceiver, subtitleSyncController,
                playbackTimeTracker, adConfig,
                castAvailabilityState, castSessionObserver, castPlayer,
                castPlaybackController, castSessionManager, caastAudioTrackManager);
    }
}
