/*
 * Provider that builds one of four player components on each get call, picked by selector: 0 a
 * LiveTimeShiftController, 1 a CastPlaybackController, 2 a TrackSelectorBinding, and 3 or any
 * other value an AdComponents. Every branch asks each of its nine inputs for a value in a fixed
 * order and casts the results to the constructor's parameter types, so each get returns a new
 * object. The slot names say little, since each branch reads the same fields for quite different
 * roles.
 */
package app.live.sync;

import inject.ContextHolder;
import inject.Provider2;

import app.cast2.CastPlaybackController;
import app.cast2.CastSession;
import app.playback2.PositionCallback;
import app.playback4.PlayerApi;
import app.playback4.PlayerEnvironment;
import app.playback4.SourceProvider;
import app.playback4.TrackSelectorBinding;
import app.player.actions.PlaybackStore;
import app.player6.ExoPlayerWrapper;
import app.playback4.PlaybackController;
import app.playback4.CastPlayer;
import adaptive.track.AdaptiveTrackSelectionFactory;
import adaptive.track.BitmovinTrackSelector;
import adaptive.track.SourceProviderHolder;
import adaptive.track.StoreSourceHolder;
import ad.model.AdComponents;
import ad.model.AdResponseMapper;
import ad.model.PlaybackControls;
import ad.tracking.EventHub;
import ads.async.VastLoader;
import deficiencies.DeficiencyFactory;
import eventbus.CastEventDispatcher;
import eventbus.EventEmitter;
import ad.scope.AdCoroutineScope;
import com.bitmovin.player.api.PlayerConfig;

public final class PlayerComponentProvider implements Provider2 {

    /**
     * Chooses the branch in get. The first constructor takes it from its last argument, and the
     * second always sets it to 3.
     */
    public final int selector;
    public final Provider2 sourceProvider;
    public final Provider2 configProvider;
    public final Provider2 analyticsProvider;
    public final Provider2 trackProvider;
    public final Provider2 drmProvider;
    public final Provider2 bufferProvider;
    public final Provider2 renderProvider;
    public final Provider2 tracker;
    public final Provider2 eventProvider;

    /**
     * Arguments land in fields by position, except the last two: the eighth goes to eventProvider
     * and the ninth to tracker.
     */
    public PlayerComponentProvider(Provider2 provider2, Provider2 provider22, Provider2 provider23, Provider2 provider24, Provider2 provider25, Provider2 provider26, Provider2 provider27, Provider2 provider28, Provider2 provider29, int selector) {
        this.selector = selector;
        this.sourceProvider = provider2;
        this.configProvider = provider22;
        this.analyticsProvider = provider23;
        this.trackProvider = provider24;
        this.drmProvider = provider25;
        this.bufferProvider = provider26;
        this.renderProvider = provider27;
        this.eventProvider = provider28;
        this.tracker = provider29;
    }

    /**
     * Builds the AdComponents variant. tracker holds the ContextHolder, whose instance is read
     * directly rather than through get.
     */
    public PlayerComponentProvider(Provider2 sourceProvider, Provider2 configProvider, Provider2 analyticsProvider, Provider2 trackProvider, Provider2 drmProvider, Provider2 bufferProvider, Provider2 renderProvider, ContextHolder contextHolder, Provider2 eventProvider) {
        this.selector = 3;
        this.sourceProvider = sourceProvider;
        this.configProvider = configProvider;
        this.analyticsProvider = analyticsProvider;
        this.trackProvider = trackProvider;
        this.drmProvider = drmProvider;
        this.bufferProvider = bufferProvider;
        this.renderProvider = renderProvider;
        this.tracker = contextHolder;
        this.eventProvider = eventProvider;
    }

    @Override
    public final Object get() {
        // Cases 0 to 2 call the providers in field order and end with eventProvider, then tracker.
        // A provider of the wrong type fails with ClassCastException at the cast.
        switch (this.selector) {
            case 0:
                Object obj = this.sourceProvider.get();
                Object obj2 = this.configProvider.get();
                Object obj3 = this.analyticsProvider.get();
                Object obj4 = this.trackProvider.get();
                Object sessionMessage = this.drmProvider.get();
                Object obj5 = this.bufferProvider.get();
                Object obj6 = this.renderProvider.get();
                Object obj7 = this.eventProvider.get();
                Object selection = this.tracker.get();
                // Here the eventProvider value becomes the PlayerSeekHelper, and the tracker value
                // becomes the SourceProvider.
                return new LiveTimeShiftController((AdCoroutineScope) obj, (PlaybackStore) obj2, (EventEmitter) obj3, (PlayerEnvironment) obj4, (ExoPlayerWrapper) sessionMessage, (TimelineSource) obj5, (BufferGuardHolder) obj6, (PlayerSeekHelper) obj7, (SourceProvider) selection);

            case 1:
                Object obj8 = this.sourceProvider.get();
                Object obj9 = this.configProvider.get();
                Object obj10 = this.analyticsProvider.get();
                Object obj11 = this.trackProvider.get();
                Object metadata2 = this.drmProvider.get();
                Object obj12 = this.bufferProvider.get();
                Object obj13 = this.renderProvider.get();
                Object metadata = this.eventProvider.get();
                Object loadData = this.tracker.get();
                // Same nine calls; the eventProvider value fills the CastPlayer and the tracker
                // value the CastEventDispatcher.
                return new CastPlaybackController((PlaybackStore) obj8, (EventEmitter) obj9, (SourceProvider) obj10, (PositionCallback) obj11, (PlayerApi) metadata2, (PlaybackController) obj12, (CastSession) obj13, (CastPlayer) metadata, (CastEventDispatcher) loadData);

            case 2:
                Object obj14 = this.sourceProvider.get();
                Object eventQueue = this.configProvider.get();
                Object details = this.analyticsProvider.get();
                Object obj15 = this.trackProvider.get();
                Object details2 = this.drmProvider.get();
                Object obj16 = this.bufferProvider.get();
                Object obj17 = this.renderProvider.get();
                Object selection2 = this.eventProvider.get();
                Object sentry = this.tracker.get();
                // Same nine calls; the ExoPlayerWrapper comes from eventProvider and the
                // DeficiencyFactory from tracker.
                return new TrackSelectorBinding((EventEmitter) obj14, (PlayerConfig) eventQueue, (SourceProvider) details, (BitmovinTrackSelector) obj15, (SourceProviderHolder) details2, (AdaptiveTrackSelectionFactory) obj16, (StoreSourceHolder) obj17, (ExoPlayerWrapper) selection2, (DeficiencyFactory) sentry);

            case 3:
            // Unknown selector values also end up here, so they too need tracker to be a
            // ContextHolder.
            default:
                Object bindings = this.sourceProvider.get();
                Object state = this.configProvider.get();
                Object config = this.analyticsProvider.get();
                Object observer = this.trackProvider.get();
                Object disposable = this.drmProvider.get();
                Object errorLog = this.bufferProvider.get();
                Object target = this.renderProvider.get();
                // The cast works only when tracker is a ContextHolder, as the second constructor
                // guarantees. With the first constructor and selector 3, a plain Provider2 here
                // fails with ClassCastException. The instance is read before eventProvider.get
                // runs.
                Object details3 = ((ContextHolder) this.tracker).instance;
                Object playerConfig = this.eventProvider.get();
                return new AdComponents((AdCoroutineScope) bindings, (TimedPlayerState) state, (EventEmitter) config, (PlaybackControls) observer, (PlaybackStore) disposable, (VastLoader) errorLog, (EventHub) target, (PlayerConfig) details3, (AdResponseMapper) playerConfig);
        }
    }
}
