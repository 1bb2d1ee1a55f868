/*
 * Owns IMA ads loaders and a transparent FrameLayout that ads render into. createAdsLoader builds
 * an audio or a video loader and registers one shared error listener and one shared loaded
 * listener on it. dispose removes those listeners from the two loader fields, releases those
 * loaders and detaches the layout. releaseLoader frees a loader kept per scheduled ad item.
 */
package ads.ima;

import ads.AdConfig;
import ads.ScheduledAdItem;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bitmovin.player.api.PlayerConfig;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import delegates.LazyKt;

import eventbus.EventEmitter;

import player.events.InfoData;

import flow.MutableSharedFlow;
import flow.StateFlowKt;

import lambdas.SwitchedInitializer;

import runtime.Lazy;

import java.util.LinkedHashMap;

public final class ImaAdsLoaderHolder implements ImaAdsComponent {
    /**
     * Released and set back to null by dispose; null means there is nothing to release.
     */
    public AdsLoader adsLoader;
    public final boolean adsEnabled;

    public AdsLoader audioAdsLoader;

    /**
     * The view currently holding adLayout, or null when the layout is detached.
     */
    public ViewGroup adContainer;

    public final EventEmitter logger;

    public final Context appContext;

    public final MutableSharedFlow requestChannel;

    public final MutableSharedFlow eventChannel;

    public final FrameLayout adLayout;

    /**
     * Loaders keyed by ScheduledAdItem; releaseLoader removes and releases one entry.
     */
    public final LinkedHashMap loadersBySource;

    /**
     * Lazy, so every call returns the same listener, which lets dispose remove exactly the
     * instance that createAdsLoader added.
     */
    public final Lazy adsLoadedListenerLazy;

    public final Lazy adErrorListenerLazy;

    public ImaAdsLoaderHolder(Context context, EventEmitter logger, AdConfig adConfig, ImaAdsDependencyCreator imaDependencyCreator, PlayerConfig config) {

        this.appContext = context;
        this.logger = logger;
        this.adsEnabled = config.j.v;
        this.loadersBySource = new LinkedHashMap();
        this.requestChannel = StateFlowKt.createBuffered(Integer.MAX_VALUE, 5, null);
        this.eventChannel = StateFlowKt.createBuffered(Integer.MAX_VALUE, 5, null);
        FrameLayout frameLayout = new FrameLayout(context);
        // Color 0 makes the layout transparent, and -1 is MATCH_PARENT for both width and height,
        // so ads cover the whole container.
        frameLayout.setBackgroundColor(0);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.adLayout = frameLayout;
        this.adsLoadedListenerLazy = LazyKt.lazy(new SwitchedInitializer(this, 23));
        this.adErrorListenerLazy = LazyKt.lazy(new SwitchedInitializer(this, 24));
    }

    public final AdErrorEvent.AdErrorListener getAdErrorListener() {
        return (AdErrorEvent.AdErrorListener) this.adErrorListenerLazy.getValue();
    }

    public final AdsLoader.AdsLoadedListener getAdsLoadedListener() {
        return (AdsLoader.AdsLoadedListener) this.adsLoadedListenerLazy.getValue();
    }

    @Override
    public final void dispose() {
        // Listeners come off before release, and nulling the field makes a second dispose skip
        // this loader.
        AdsLoader adsLoader2 = this.adsLoader;
        if (adsLoader2 != null) {
            adsLoader2.removeAdErrorListener(this.getAdErrorListener());
            adsLoader2.removeAdsLoadedListener(this.getAdsLoadedListener());
            adsLoader2.release();
            this.adsLoader = null;
        }

        AdsLoader adsLoader3 = this.audioAdsLoader;
        if (adsLoader3 != null) {
            adsLoader3.removeAdErrorListener(this.getAdErrorListener());
            adsLoader3.removeAdsLoadedListener(this.getAdsLoadedListener());
            adsLoader3.release();
            this.audioAdsLoader = null;
        }

        this.setContainer(null);
    }

    /**
     * Detaches adLayout from the old parent first, because Android throws IllegalStateException
     * when a view that already has a parent is added again. Null only detaches; passing the
     * current container detaches it and adds it back.
     */
    @Override
    public final void setContainer(ViewGroup viewGroup) {
        ViewGroup viewGroup2 = this.adContainer;
        if (viewGroup2 != null) {
            viewGroup2.removeView(this.adLayout);
        }

        this.adContainer = viewGroup;
        if (viewGroup != null) {
            viewGroup.addView(this.adLayout);
        }

    }

    /**
     * A null frameLayout selects an audio container; any other value selects a video container
     * built on that layout. The loader is not stored in any field or in loadersBySource, so the
     * caller owns its release.
     */
    public final AdsLoader createAdsLoader(VideoAdPlayer videoAdPlayer, ImaSdkSettings imaSdkSettings, FrameLayout frameLayout) {
        if (frameLayout == null) {
            this.logger.post(new InfoData("Prepare new IMA ads loader for audio ads"));
        } else {
            this.logger.post(new InfoData("Prepare new IMA ads loader for video ads"));
        }

        Context context = this.appContext;
        AdsLoader loader = ImaAdsDependencyCreator.createAdsLoader(context, imaSdkSettings, frameLayout == null ? ImaAdsDependencyCreator.createAudioContainer(context, videoAdPlayer) : ImaAdsDependencyCreator.createVideoContainer(frameLayout, videoAdPlayer));
        loader.addAdErrorListener(this.getAdErrorListener());
        loader.addAdsLoadedListener(this.getAdsLoadedListener());
        loader.toString();
        return loader;
    }

    public final void releaseLoader(ScheduledAdItem source) {
        // Removing first means a repeated call for the same item, or an unknown item, finds null
        // and releases nothing.
        AdsLoader loader = (AdsLoader) this.loadersBySource.remove(source);
        if (loader != null) {
            loader.release();
        }

    }

    public static final AdErrorEvent.AdErrorListener createAdErrorListener() {
        return new AdErrorListenerImpl();
    }

    public static final AdsLoader.AdsLoadedListener createAdsLoadedListener() {
        return new AdsLoadedListenerImpl();
    }
}
