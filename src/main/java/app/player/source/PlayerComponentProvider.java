/*
 * Provider class that builds one of two player components, chosen by a kind fixed at construction.
 * Kind 0 pulls eleven values from its providers and builds a MediaSourceBuilder. Every other kind
 * pulls ten values, reads a config stored directly in a ContextHolder, and builds an
 * ExoPlayerWrapper. Each get call queries the providers again and constructs a new object, so any
 * sharing depends only on what the providers return. The same eleven slots carry different types
 * per kind.
 */
package app.player.source;

import app.player.actions.SourceStateStore;

import app.player.tracks.MediaSourceListener;

import android.content.Context;
import android.os.Handler;

import com.bitmovin.player.api.PlayerConfig;

import inject.ContextHolder;
import inject.Provider2;

import app.player.actions.Store;
import app.player.AdsConfig;
import app.player6.ExoPlayerConfig;
import app.player6.ExoPlayerWrapper;
import app.player6.LoadErrorPolicy;
import app.player6.RendererReportProcessor;
import app.player6.ScopedSetSource;
import app.playback4.SourceProvider;
import app.source.tracks.DownloadQualityTranslator;
import app.store.DelegatingReadingPeriodTracker;

import adaptive.track.BitmovinTrackSelector;

import datasource.http.ForwardingBandwidthListener;

import eventbus.EventEmitter;

import subtitles.SubtitleParserFactory;

import timeouts.PlayerTimeouts;

public final class PlayerComponentProvider implements Provider2 {
    public final Provider2 firstProvider;
    public final Provider2 secondProvider;
    public final Provider2 thirdProvider;
    public final Provider2 fourthProvider;
    public final Provider2 fifthProvider;
    public final Provider2 sixthProvider;
    public final Provider2 seventhProvider;
    public final Provider2 eighthProvider;
    public final Provider2 ninthProvider;
    public final Provider2 tenthProvider;
    public final Provider2 eleventhProvider;
    /**
     * Selects the branch in get: 0 builds a MediaSourceBuilder, and any other value builds an
     * ExoPlayerWrapper.
     */
    public final int kind;

    /**
     * The i-th argument fills the i-th slot, and what that slot must supply depends on kind. A
     * wrong order only shows up as a ClassCastException when get runs.
     */
    public PlayerComponentProvider(Provider2 provider1, Provider2 provider2, Provider2 provider3, Provider2 provider4, Provider2 provider5, Provider2 provider6, Provider2 provider7, Provider2 provider8, Provider2 provider9, Provider2 provider10, Provider2 provider11, int i) {
        this.kind = i;
        this.firstProvider = provider1;
        this.secondProvider = provider2;
        this.thirdProvider = provider3;
        this.fourthProvider = provider4;
        this.fifthProvider = provider5;
        this.sixthProvider = provider6;
        this.seventhProvider = provider7;
        this.eighthProvider = provider8;
        this.ninthProvider = provider9;
        this.tenthProvider = provider10;
        this.eleventhProvider = provider11;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Each slot's value is cast to the type its position has for kind 0. For example,
                // slot one must yield the String source id.
                String sourceId = (String) this.firstProvider.get();
                PlayerConfig config = (PlayerConfig) this.secondProvider.get();
                Handler handler = (Handler) this.thirdProvider.get();
                SourceProvider sourceProvider = (SourceProvider) this.fourthProvider.get();
                MediaSourceListener listener = (MediaSourceListener) this.fifthProvider.get();
                TrackerConfig dataSourceFactoryHolder = (TrackerConfig) this.sixthProvider.get();
                SourceFactoryDependencies sourceFactoryDependencies = (SourceFactoryDependencies) this.seventhProvider.get();
                SubtitleFactoryDependencies subtitleFactoryDependencies = (SubtitleFactoryDependencies) this.eighthProvider.get();
                DownloadQualityTranslator translator = (DownloadQualityTranslator) this.ninthProvider.get();
                LoadErrorPolicy policy = (LoadErrorPolicy) this.tenthProvider.get();
                // The subtitle parser factory is not injected. A new one is created on every call,
                // between the tenth and eleventh lookups.
                SubtitleParserFactory parserFactory = new SubtitleParserFactory(0);
                SourceStateStore sourceStateStore = (SourceStateStore) this.eleventhProvider.get();
                // Arguments follow slot order, with the created parser factory placed just before
                // the state store.
                return new MediaSourceBuilder(sourceId, config, handler, sourceProvider, listener, dataSourceFactoryHolder, sourceFactoryDependencies, subtitleFactoryDependencies, translator, policy, parserFactory, sourceStateStore);
            // Any kind other than 0 lands here, not only 1.
            default:
                Context context = (Context) this.firstProvider.get();
                Store activityStore = (Store) this.secondProvider.get();
                PlayerTimeouts playerTimeouts = (PlayerTimeouts) this.thirdProvider.get();
                EventEmitter eventEmitter = (EventEmitter) this.fourthProvider.get();
                BitmovinTrackSelector trackSelector = (BitmovinTrackSelector) this.fifthProvider.get();
                ScopedSetSource setSourceControl = (ScopedSetSource) this.sixthProvider.get();
                DelegatingReadingPeriodTracker readingPeriodTracker = (DelegatingReadingPeriodTracker) this.seventhProvider.get();
                RendererReportProcessor rendererReportProcessor = (RendererReportProcessor) this.eighthProvider.get();
                ForwardingBandwidthListener bandwidthProvider = (ForwardingBandwidthListener) this.ninthProvider.get();
                AdsConfig adsConfig = (AdsConfig) this.tenthProvider.get();
                // The eleventh slot is not called through get. It must be a ContextHolder whose
                // stored value is an ExoPlayerConfig, or these casts fail.
                ExoPlayerConfig config2 = (ExoPlayerConfig) ((ContextHolder) this.eleventhProvider).value;
                return new ExoPlayerWrapper(context, activityStore, playerTimeouts, eventEmitter, trackSelector, setSourceControl, readingPeriodTracker, rendererReportProcessor, bandwidthProvider, adsConfig, config2);
        }
    }
}
