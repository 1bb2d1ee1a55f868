/*
 * Builds a new CastPlayer on each get() call from seventeen Cb.d_2 sources in final fields. get()
 * asks each source once, in field order, casts each result into a local and then passes the locals
 * by position to the CastPlayer constructor. Nothing is cached here.
 */
package app.playback4;

import com.google.android.gms.cast.framework.CastContext;

import app.cast2.CastControl;
import app.cast2.CastManager;
import app.cast2.CastMediaHelper;
import app.cast2.CastSessionManager;
import app.cast2.CastStopHandler;
import app.cast2.CastTrackHelper;
import app.engine.PlayerEngine;
import app.player.actions.PlaybackStore;
import app.player.track.AudioTrackProvider;
import app.live.sync.PlaybackClock;
import app.live.sync.TimedPlayerState;
import app.reporting.ErrorReporter;
import eventbus.EventEmitter;
import player.module.TrackPreferences;

/**
 * CastSessionManager here is the app.cast2 type, not the app.subtitle.sync class of the same
 * simple name that CorePlayerProvider uses; PlayerEnvironment and CastPlayer carry no import and
 * resolve within app.playback4.
 */
public final class PlayerSessionProvider implements Cb.d_2 {
    /**
     * Field, parameter, read and argument orders all match; change them together.
     */
    public final Cb.d_2 playbackStoreProvider;
    /**
     * Source of the cast framework's CastContext, the only dependency here not from an app,
     * eventbus or player package.
     */
    public final Cb.d_2 castContextProvider;
    public final Cb.d_2 castControlProvider;
    public final Cb.d_2 eventEmitterProvider;
    public final Cb.d_2 playerEnvironmentProvider;
    public final Cb.d_2 timedPlayerStateProvider;
    public final Cb.d_2 playbackClockProvider;
    public final Cb.d_2 playerApiProvider;
    public final Cb.d_2 trackPreferencesProvider;
    public final Cb.d_2 audioTrackProviderProvider;
    public final Cb.d_2 castMediaHelperProvider;
    public final Cb.d_2 castTrackHelperProvider;
    public final Cb.d_2 errorReporterProvider;
    public final Cb.d_2 playerEngineProvider;
    public final Cb.d_2 castStopHandlerProvider;
    public final Cb.d_2 castManagerProvider;
    public final Cb.d_2 castSessionManagerProvider;

    /**
     * Stores the sources as given; a null one fails, with a NullPointerException, only when get()
     * calls it.
     */
    public PlayerSessionProvider(
            Cb.d_2 playbackStoreProvider,
            Cb.d_2 castContextProvider,
            Cb.d_2 castControlProvider,
            Cb.d_2 eventEmitterProvider,
            Cb.d_2 playerEnvironmentProvider,
            Cb.d_2 timedPlayerStateProvider,
            Cb.d_2 playbackClockProvider,
            Cb.d_2 playerApiProvider,
            Cb.d_2 trackPreferencesProvider,
            Cb.d_2 audioTrackProviderProvider,
            Cb.d_2 castMediaHelperProvider,
            Cb.d_2 castTrackHelperProvider,
            Cb.d_2 errorReporterProvider,
            Cb.d_2 playerEngineProvider,
            Cb.d_2 castStopHandlerProvider,
            Cb.d_2 castManagerProvider,
            Cb.d_2 castSessionManagerProvider
    ) {
        this.playbackStoreProvider = playbackStoreProvider;
        this.castContextProvider = castContextProvider;
        this.castControlProvider = castControlProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.playerEnvironmentProvider = playerEnvironmentProvider;
        this.timedPlayerStateProvider = timedPlayerStateProvider;
        this.playbackClockProvider = playbackClockProvider;
        this.playerApiProvider = playerApiProvider;
        this.trackPreferencesProvider = trackPreferencesProvider;
        this.audioTrackProviderProvider = audioTrackProviderProvider;
        this.castMediaHelperProvider = castMediaHelperProvider;
        this.castTrackHelperProvider = castTrackHelperProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.playerEngineProvider = playerEngineProvider;
        this.castStopHandlerProvider = castStopHandlerProvider;
        this.castManagerProvider = castManagerProvider;
        this.castSessionManagerProvider = castSessionManagerProvider;
    }

    /**
     * Returns Object to satisfy Cb.d_2; the value is a new CastPlayer each time.
     */
    @Override
    public final Object get() {
        // All seventeen sources are resolved before construction, so a ClassCastException from any
        // of them stops the call before a CastPlayer exists; null results pass their casts
        // unchanged.
        PlaybackStore store = (PlaybackStore) this.playbackStoreProvider.get();
        CastContext castContext = (CastContext) this.castContextProvider.get();
        CastControl castControl = (CastControl) this.castControlProvider.get();
        EventEmitter eventEmitter = (EventEmitter) this.eventEmitterProvider.get();
        PlayerEnvironment env = (PlayerEnvironment) this.playerEnvironmentProvider.get();
        // TimedPlayerState and PlaybackClock come from app.live.sync and go in sixth and seventh.
        TimedPlayerState timed = (TimedPlayerState) this.timedPlayerStateProvider.get();
        PlaybackClock clock = (PlaybackClock) this.playbackClockProvider.get();
        // DateRangeMetadataSurrogate requests the same PlayerApi interface for AdPlayerOwner.
        PlayerApi api = (PlayerApi) this.playerApiProvider.get();
        TrackPreferences trackPrefs = (TrackPreferences) this.trackPreferencesProvider.get();
        AudioTrackProvider audioProvider = (AudioTrackProvider) this.audioTrackProviderProvider.get();
        CastMediaHelper mHelper = (CastMediaHelper) this.castMediaHelperProvider.get();
        CastTrackHelper trackHelper = (CastTrackHelper) this.castTrackHelperProvider.get();
        // The ErrorReporter local is named errorHandler; it goes in as the thirteenth argument.
        ErrorReporter errorHandler = (ErrorReporter) this.errorReporterProvider.get();
        PlayerEngine engine = (PlayerEngine) this.playerEngineProvider.get();
        // CastStopHandler, CastManager and CastSessionManager fill the last three arguments.
        CastStopHandler stopHandler = (CastStopHandler) this.castStopHandlerProvider.get();
        CastManager manager = (CastManager) this.castManagerProvider.get();
        CastSessionManager sessionManager = (CastSessionManager) this.castSessionManagerProvider.get();

        // Positional call whose order must track CastPlayer's parameter list.
        return new CastPlayer(
                store,
                castContext,
                castControl,
                eventEmitter,
                env,
                timed,
                clock,
                api,
                trackPrefs,
                audioProvider,
                mHelper,
                trackHelper,
                errorHandler,
                engine,
                stopHandler,
                manager,
                sessionManager
        );
    }
}
