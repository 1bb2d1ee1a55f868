/*
 * Implements get by building a new object chosen by the variant fixed at construction: one type
 * for each index from 0 to 27, and AnalyticsTracker for any other value. Each call builds a fresh
 * object, except index 18, which returns null. Indices 11, 12 and 13 all build a SegmentTracker,
 * and indices 16 and 22 assemble their object from parts before returning it.
 */
package app.di;

import ads.AdViewGroupHolder;

import ads.ima.AdContainerFactory;
import ads.ima.AdsManagerRegistry;

import ad.tracking.EventHub;

import app.source.tracks.TrackSelectorFactory;

import collections.EmptySet;

import app.analytics.AnalyticsReporter;
import app.analytics.AnalyticsTracker;
import app.cache.MemoryCache;
import app.config.ConfigHolder;
import app.events.EventQueue;
import app.player.AdsConfig;
import app.constants.CastAvailabilityChecker;
import app.player.actions.StateStore;
import app.registry.EntryRegistry;
import app.sets.SetFactory;
import app.viewmodel.CleanupRegistry;
import app.playback3.SegmentTracker;
import coroutine.DispatchingScope;
import app.handler.HandlerWrapper;
import app.drm.CastContextHolder;
import player.audio.AudioTrackIdStorage;
import app.player6.ScopedSetSource;
import app.playback3.AttributeParser;
import app.playback3.SegmentParser;
import app.playback3.HandlerFactory;
import app.store.ResultStore;
import app.player.source.SourceFactory;

public final class ServiceProvider implements Cb.d_2 {
    /**
     * Not range-checked: any value outside 0 to 27, negatives included, falls through to the
     * default branch. Example: variant 28 or -3 yields an AnalyticsTracker.
     */
    public final int variant;

    public ServiceProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0:
                return new NoOpVrController();
            case 1:
                return new AdsConfig();
            case 2:
                return new CastAvailabilityChecker();
            case 3:
                return new StateStore();
            case 4:
                return new EntryRegistry();
            case 5:
                return new MemoryCache();
            case 6:
                return new SourceFactory();
            case 7:
                return new AdContainerFactory();
            case 8:
                return new AdsManagerRegistry();
            case 9:
                return new EventHub();
            case 10:
                return new CleanupRegistry();
            case 11:
                return new SegmentTracker();
            case 12:
                return new SegmentTracker();
            case 13:
                return new SegmentTracker();
            case 14:
                return new AdViewGroupHolder();
            case 15:
                return new ConfigHolder();
            case 16:
                // A new PlaybackInvoker built with argument 2 on each call; the scope receives the
                // name root_scope_provider, null, the invoker, and the invoker's pool field cast
                // to HandlerWrapper.
                playback.PlaybackInvoker invoker = new playback.PlaybackInvoker(2);
                return new DispatchingScope("root_scope_provider", null, invoker, (HandlerWrapper) invoker.pool);
            case 17:
                return new EventQueue();
            case 18:
                // Callers asking for this index get null instead of an object.
                return null;
            case 19:
                return new CastContextHolder();
            case 20:
                return new TrackSelectorFactory();
            case 21:
                return new AudioTrackIdStorage();
            case 22:
                // Built from a new SetFactory and the flag true; activeSet is then set to the
                // empty set and enabled to true before return, so each instance starts with an
                // empty active set and enabled.
                ScopedSetSource scopedSetSource = new ScopedSetSource(new SetFactory(), true);
                scopedSetSource.activeSet = EmptySet.INSTANCE;
                scopedSetSource.enabled = true;
                return scopedSetSource;
            case 23:
                return new AttributeParser();
            case 24:
                return new SegmentParser();
            case 25:
                return new HandlerFactory();
            case 26:
                return new ResultStore();
            case 27:
                return new AnalyticsReporter();
            // Reached by every variant outside 0 to 27.
            default:
                return new AnalyticsTracker();
        }
    }
}
