/*
 * Builds player components on demand: kind picks one of twelve constructors, and get reads that
 * constructor's arguments from six stored providers, casts each value to the parameter type and
 * returns a new instance per call. Which slot feeds which parameter varies by kind, so the
 * providers must be arranged for the kind passed in. Kind 10 also wires the new audio selector's
 * listeners before returning it.
 */
package app.dispatch2;

import player.events.PlaylistTransitionData;

import app.player.actions.PlaybackStore;
import app.player.actions.SourceStateStore;

import app.live.sync.PlaybackTimeTracker;
import app.live.sync.PlayheadModeTracker;
import app.live.sync.TimeShiftController;

import android.os.Handler;

import com.bitmovin.player.api.PlayerConfig;
import com.google.android.gms.cast.framework.CastContext;

import app.source.tracks.ActivePeriodProcessor;
import app.source.tracks.AbstractTrackSelector;
import app.source.tracks.SourceTrackMapper;
import app.source.tracks.WebUiHost;

import app.cast2.CastSessionManager;
import app.cast2.CastSessionManager2;
import app.cast2.BitmovinAdsConfig;

import app.player6.ExoPlayerWrapper;
import app.player6.RendererReportProcessor;

import app.playback4.ActivePlaybackRouter;
import app.playback4.PlayerApi;
import app.playback4.PlayerEnvironment;
import app.playback4.SourceProvider;

import app.playback3.ListContent;
import app.playback3.SegmentTracker;

import app.player.scope.AdCoroutineScope;
import app.player.scope.CoroutineScopeHolder;

import app.drm.DrmSessionFactory;
import app.player.tracks.DrmSessionManagerProvider;

import player.module.SourceEntry;
import app.subtitle.sync.SubtitleSourceHolder;
import player.audio.SourceAudioConfig;

import interstitials.InterstitialsProcessingService;
import interstitials.TrackerConfig;

import app.player.track.AudioTrackSource;
import app.player.track.QualityConfig;

import adaptive.track.BitmovinTrackSelector;

import eventbus.EventEmitter;
import eventbus.PlayerEventBus;

import ads.AdEventForwarder;

import app.mobile.support.Card;

public final class PlayerModuleFactory implements Cb.d_2 {
    /**
     * Providers are known only by slot; each branch decides which parameter a slot fills and what
     * type its value is cast to.
     */
    public final Cb.d_2 firstDependency;
    /**
     * Values 0 to 10 select a dedicated branch in get; any other value, including a negative one,
     * builds ActivePlaybackRouter.
     */
    public final int kind;
    public final Cb.d_2 fifthDependency;
    public final Cb.d_2 fourthDependency;
    public final Cb.d_2 secondDependency;
    public final Cb.d_2 sixthDependency;
    public final Cb.d_2 thirdDependency;

    /**
     * No null check is made here; every branch reads all six slots, so a null provider fails with
     * NullPointerException on the first get call.
     */
    public PlayerModuleFactory(Cb.d_2 firstDependency, Cb.d_2 secondDependency, Cb.d_2 thirdDependency, Cb.d_2 fourthDependency, Cb.d_2 fifthDependency, Cb.d_2 sixthDependency, int kind) {
        this.kind = kind;
        this.firstDependency = firstDependency;
        this.secondDependency = secondDependency;
        this.thirdDependency = thirdDependency;
        this.fourthDependency = fourthDependency;
        this.fifthDependency = fifthDependency;
        this.sixthDependency = sixthDependency;
    }

    @Override
    public final Object get() {
        Object obj;
        // Nothing is cached: each call reads its providers again and constructs a fresh object.
        switch (this.kind) {
            case 0:
                // Kind 0 takes the String from slot two and the CoroutineScopeHolder from slot
                // one; kind 2 builds a same-shaped object with those two slots swapped.
                obj = new EmsgEventProcessor((SourceStateStore) this.thirdDependency.get(), (String) this.secondDependency.get(), (PlayerEventBus) this.fourthDependency.get(), (ExoPlayerWrapper) this.fifthDependency.get(), (CoroutineScopeHolder) this.firstDependency.get(), (SegmentTracker) this.sixthDependency.get());
                break;
            case 1:
                // Kinds 1 and 4 read slots one to five identically and differ only in slot six, a
                // RendererReportProcessor versus a PlaybackTimeTracker.
                obj = new PlayerMetadataHandler((AdCoroutineScope) this.firstDependency.get(), (PlaybackStore) this.secondDependency.get(), (EventEmitter) this.thirdDependency.get(), (SourceProvider) this.fourthDependency.get(), (ExoPlayerWrapper) this.fifthDependency.get(), (RendererReportProcessor) this.sixthDependency.get());
                break;
            case 2:
                obj = new SourceMetadataHandler((SourceStateStore) this.thirdDependency.get(), (String) this.firstDependency.get(), (PlayerEventBus) this.fourthDependency.get(), (ExoPlayerWrapper) this.fifthDependency.get(), (CoroutineScopeHolder) this.secondDependency.get(), (SegmentTracker) this.sixthDependency.get());
                break;
            case 3:
                obj = new DrmSessionManagerProvider((String) this.firstDependency.get(), (PlayerConfig) this.secondDependency.get(), (PlaybackStore) this.thirdDependency.get(), (SourceProvider) this.fourthDependency.get(), (DrmSessionFactory) this.fifthDependency.get(), (PlayerEventBus) this.sixthDependency.get());
                break;
            case 4:
                obj = new PlayheadModeTracker((AdCoroutineScope) this.firstDependency.get(), (PlaybackStore) this.secondDependency.get(), (EventEmitter) this.thirdDependency.get(), (SourceProvider) this.fourthDependency.get(), (ExoPlayerWrapper) this.fifthDependency.get(), (PlaybackTimeTracker) this.sixthDependency.get());
                break;
            case 5:
                obj = new TimeShiftController((PlaybackStore) this.firstDependency.get(), (ExoPlayerWrapper) this.secondDependency.get(), (ListContent) this.thirdDependency.get(), (AdCoroutineScope) this.fourthDependency.get(), (PlayerConfig) this.fifthDependency.get(), (SourceProvider) this.sixthDependency.get());
                break;
            case 6:
                // Kinds 6 and 7 both take the String from slot one and the CoroutineScopeHolder
                // from slot two, the reverse of kind 0.
                obj = new InterstitialsProcessingService((String) this.firstDependency.get(), (CoroutineScopeHolder) this.secondDependency.get(), (SourceStateStore) this.thirdDependency.get(), (ExoPlayerWrapper) this.fourthDependency.get(), (PlayerConfig) this.fifthDependency.get(), (TrackerConfig) this.sixthDependency.get());
                break;
            case 7:
                obj = new ActivePeriodProcessor((String) this.firstDependency.get(), (CoroutineScopeHolder) this.secondDependency.get(), (SourceProvider) this.thirdDependency.get(), (SourceStateStore) this.fourthDependency.get(), (PlayerEventBus) this.fifthDependency.get(), (ExoPlayerWrapper) this.sixthDependency.get());
                break;
            case 8:
                obj = new SourceTrackMapper((String) this.firstDependency.get(), (SourceStateStore) this.secondDependency.get(), (SourceEntry) this.thirdDependency.get(), (SubtitleSourceHolder) this.fourthDependency.get(), (SourceAudioConfig) this.fifthDependency.get(), (PlayerEventBus) this.sixthDependency.get());
                break;
            case 9:
                // Kind 9 is the only branch fed a CastContext and an Android Handler.
                obj = new CastSessionManager2((CastContext) this.firstDependency.get(), (Handler) this.secondDependency.get(), (EventEmitter) this.thirdDependency.get(), (SourceProvider) this.fourthDependency.get(), (CastSessionManager) this.fifthDependency.get(), (BitmovinAdsConfig) this.sixthDependency.get());
                break;
            case 10:
                // The selector gets the literal 1 and QualityConfig.AUTO_TRACK ahead of five
                // provider values, slots one to five in order.
                AbstractTrackSelector audioTrackSource = new AudioTrackSource(1, QualityConfig.AUTO_TRACK, (EventEmitter) this.firstDependency.get(), (SourceProvider) this.secondDependency.get(), (PlayerEnvironment) this.thirdDependency.get(), (ExoPlayerWrapper) this.fourthDependency.get(), (BitmovinTrackSelector) this.fifthDependency.get());
                // The handler is requested but not passed to the selector.
                this.sixthDependency.get();
                // Registration order: the selector's update listener is added to its own player,
                // then its event listener subscribes to PlaylistTransitionData on its event sink,
                // and only then are currentGroup and trackList reset, so the returned selector is
                // already listening and holds no tracks or group.
                WebUiHost webUIData = audioTrackSource.onUpdateListener;
                ExoPlayerWrapper player6 = audioTrackSource.player;
                player6.addListener(webUIData);
                AdEventForwarder listener = audioTrackSource.onEventListener;
                EventEmitter eventEmitter = audioTrackSource.eventSink;
                Card.addTypedEventListener(eventEmitter, PlaylistTransitionData.class, listener);
                audioTrackSource.currentGroup = null;
                audioTrackSource.trackList.clear();
                obj = audioTrackSource;
                break;
            default:
                // Slots four and five are both cast to PlayerApi and passed in slot order, so
                // swapping those providers silently swaps the two arguments.
                obj = new ActivePlaybackRouter((AdCoroutineScope) this.firstDependency.get(), (PlaybackStore) this.secondDependency.get(), (EventEmitter) this.thirdDependency.get(), (PlayerApi) this.fourthDependency.get(), (PlayerApi) this.fifthDependency.get(), (PlaybackTimeTracker) this.sixthDependency.get());
                break;
        }
        // A provider yielding the wrong type throws ClassCastException at its cast, after earlier
        // slots in that branch were already read.
        return obj;
    }
}
