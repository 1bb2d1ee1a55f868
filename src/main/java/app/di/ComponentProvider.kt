/*
 * Acts as one factory whose get call pulls values from its five dependency providers, casts each
 * to the type the branch chosen by type expects, and returns a newly constructed player, ads, DRM,
 * cast or error-handling component. Types 0 to 12 read every provider through get. The else branch
 * is reached by 13, which the secondary constructor fixes, and by any other unmatched type; it
 * reads the Context and PlayerConfig from the instance property of InstanceProvider instead. The
 * fields are all read-only, so no state carries over between calls, and each get builds a fresh
 * object.
 */
package app.di

import inject.InstanceProvider
import inject.Provider2
import vr.PlayerEngine
import ad.model.AdComponents
import ad.model.AdScheduler2
import ads.AdConfig
import ads.AdErrorCallback
import ads.AdItemFactory
import ads.AdItemQueue
import ads.AdType
import ads.AdsManager2
import ads.LazyVideoAdPlayer
import ads.ima.AdContainerFactory
import ads.ima.ImaAdsController
import ads.ima.ImaAdsLoaderHolder
import ads.ima.ImaAdsModule
import ads.progressive.AdItemLoader
import ads.progressive.ProgressiveAdContext
import ads.interstitial.InterstitialAdLoader
import ads.interstitial.InterstitialServices
import app.constants.CastAvailabilityChecker
import app.cast2.CastMarker
import app.cast2.CastSessionManager
import app.di2.AdsMeasurement
import app.drm.CastContextHolder
import app.drm.DrmSessionFactory
import app.drm.SourceDrmController
import app.factories.OrientationController
import app.hls.ImageLoaderContext
import app.live.sync.PlayerSeekHelper
import app.player.AdsConfig
import app.player.PlaybackErrorHandler
import app.player.actions.PlaybackStore
import app.player.actions.SourceStateStore
import app.player.actions.Store
import app.player.track.SourceContext
import app.player2.ImaViewHelper
import app.playback4.LiveOffsetRecoveryService
import app.playback4.PlaybackErrorMapper
import app.playback4.PlayerEnvironment
import app.playback4.SourceProvider
import app.player6.ExoPlayerWrapper
import app.playback3.AttributeParser
import app.playback3.ContextHolder
import app.playback3.HandlerFactory
import app.source.tracks.ChannelReceiver
import player.audio.AudioTrackIdStorage
import player.audio.SourceAudioConfig
import com.bitmovin.player.api.PlayerConfig
import com.google.android.gms.cast.framework.CastContext
import deficiencies.DeficiencyEventPublisher
import deficiencies.DeficiencyReporter
import eventbus.CastEventDispatcher
import eventbus.EventEmitter
import eventbus.PlayerEventBus
import media.thumbnail.AssetLoaderContext
import castmedia.CastMediaLoader
import errorhandling.ExoPlayerErrorHandler
import coroutines.AdCoroutineScope
import coroutines.CoroutineScopeHolder
import coroutines.ScopeProvider
import android.content.Context
import android.os.Handler

/**
 * Builds one of several components, chosen by [type], from five dependency providers.
 */
class ComponentProvider(
    val firstDependency: Provider2<*>,
    val secondDependency: Provider2<*>,
    val thirdDependency: Provider2<*>,
    val fourthDependency: Provider2<*>,
    val fifthDependency: Provider2<*>,
    val type: Int
) : Provider2<Any> {

    /** ImaAdsLoaderHolder: Context, EventEmitter, AdConfig, AdContainerFactory, PlayerConfig */
    constructor(contextHolder: InstanceProvider, i: Provider2<*>, j: Provider2<*>, k: Provider2<*>, playerConfig: InstanceProvider) :
        this(i, j, k, contextHolder, playerConfig, 13)

    /**
     * Each value is cast with as, so a provider that returns a different type throws
     * ClassCastException here, on get, not when the ComponentProvider is created. Branches 0 to 12
     * call their providers in order, first to fifth, before they construct anything.
     */
    override fun get(): Any = when (type) {
        // Types 0 to 3 and 5 to 12 only cast and forward, passing the five values to the
        // constructor in provider order.
        0 -> {
            val a = firstDependency.get() as EventEmitter
            val b = secondDependency.get() as SourceProvider
            val c = thirdDependency.get() as OrientationController
            val d = fourthDependency.get() as PlayerEngine
            val e = fifthDependency.get() as VrRendererHolder
            VrPlaybackController(a, b, c, d, e)
        }
        1 -> {
            val a = firstDependency.get() as PlayerConfig
            val b = secondDependency.get() as Store
            val c = thirdDependency.get() as PlaybackErrorMapper
            val d = fourthDependency.get() as SourceProvider
            val e = fifthDependency.get() as AdsConfig
            PlaybackErrorHandler(a, b, c, d, e)
        }
        2 -> {
            val a = firstDependency.get() as CoroutineScopeHolder
            val b = secondDependency.get() as AssetLoaderContext
            val c = thirdDependency.get() as DeficiencyEventPublisher
            val d = fourthDependency.get() as AttributeParser
            val e = fifthDependency.get() as ContextHolder
            ImageLoaderContext(a, b, c, d, e)
        }
        3 -> {
            val a = firstDependency.get() as EventEmitter
            val b = secondDependency.get() as ProgressiveAdContext
            val c = thirdDependency.get() as AdComponents
            val d = fourthDependency.get() as ImaAdsModule
            val e = fifthDependency.get() as InterstitialServices
            AdItemFactory(a, b, c, d, e)
        }
        4 -> {
            val a = firstDependency.get() as LazyVideoAdPlayer
            val b = secondDependency.get() as EventEmitter
            // The AdItemFactory type that branch 3 builds is read here and used only as the source
            // of the per-loader factories below.
            val c = thirdDependency.get() as AdItemFactory
            val d = fourthDependency.get() as AdErrorCallback
            val e = fifthDependency.get() as AdItemQueue
            // The lazy ad player is prepared before the loader map is built, so any exception
            // thrown while building the map comes after prepare has already run.
            a.prepare()
            // The map holds three or four entries. Progressive, Bitmovin and Interstitial are
            // always added, and Ima only when imaFactory is non-null; for example, with imaFactory
            // null the manager receives the keys Progressive, Bitmovin and Interstitial.
            val adInit = buildMap {
                put(AdType.Progressive, AdItemLoader())
                // The IMA controller takes every argument from imaFactory except two: the view
                // helper, which is created new on each build, and the ad view group, which is read
                // from its holder at this moment rather than passed as the holder.
                c.imaFactory?.let { ima ->
                    put(AdType.Ima, ImaAdsController(
                        store = ima.store,
                        eventEmitter = ima.eventEmitter,
                        deficiencyService = ima.deficiencyService,
                        adConfig = ima.adConfig,
                        timeService = ima.timeService,
                        viewHelper = ImaViewHelper(),
                        dependencyCreator = ima.dependencyCreator,
                        adViewGroup = ima.adViewGroupHolder.viewGroup,
                        adEventRelayProvider = ima.adEventRelayProvider,
                        imaAdsComponentsProvider = ima.imaAdsComponentsProvider,
                        imaAdLoaderProvider = ima.imaAdLoaderProvider,
                        coroutineScope = ima.coroutineScope
                    ))
                }
                // The Bitmovin scheduler gets the factory's emitter twice, directly and wrapped in
                // a new AdsMeasurement, and receives last the ad item queue from the fifth
                // provider.
                val bit = c.bitmovinFactory; val bEventEmitter = bit.eventEmitter
                put(AdType.Bitmovin, AdScheduler2(bit.adClient, bit.vastResponseMapper, bit.coroutineScope, bit.timeService, bEventEmitter, AdsMeasurement(bEventEmitter), e))
                // The interstitial loader is added unconditionally, like Progressive, and takes
                // all four of its arguments from interstitialFactory.
                val int = c.interstitialFactory
                put(AdType.Interstitial, InterstitialAdLoader(int.timeService, int.assetListLoader, int.eventEmitter, int.coroutineScope))
            }
            // The error callback is assigned on the finished manager through also rather than
            // passed to its constructor, and that same manager is what get returns.
            AdsManager2(adInit, b).also { it.errorCallback = d }
        }
        5 -> {
            // Types 5 and 10 expect the first provider to yield a plain String rather than a
            // wrapper type.
            val a = firstDependency.get() as String
            val b = secondDependency.get() as CoroutineScopeHolder
            val c = thirdDependency.get() as SourceStateStore
            val d = fourthDependency.get() as PlayerEventBus
            val e = fifthDependency.get() as ExoPlayerWrapper
            SourceDrmController(a, b, c, d, e)
        }
        6 -> {
            val a = firstDependency.get() as CastContextHolder
            val b = secondDependency.get() as Context
            val c = thirdDependency.get() as PlayerEnvironment
            val d = fourthDependency.get() as EventEmitter
            val e = fifthDependency.get() as CastAvailabilityChecker
            DrmSessionFactory(a, b, c, d, e)
        }
        7 -> {
            val a = firstDependency.get() as ScopeProvider
            val b = secondDependency.get() as EventEmitter
            // Branch 7 consumes the DrmSessionFactory type that branch 6 builds.
            val c = thirdDependency.get() as DrmSessionFactory
            val d = fourthDependency.get() as ExoPlayerWrapper
            val e = fifthDependency.get() as HandlerFactory
            CastMediaLoader(a, b, c, d, e)
        }
        8 -> {
            val a = firstDependency.get() as AdCoroutineScope
            val b = secondDependency.get() as PlaybackStore
            val c = thirdDependency.get() as SourceProvider
            val d = fourthDependency.get() as EventEmitter
            val e = fifthDependency.get() as ExoPlayerWrapper
            ChannelReceiver(a, b, c, d, e)
        }
        9 -> {
            val a = firstDependency.get() as CastContext
            val b = secondDependency.get() as CastMarker
            val c = thirdDependency.get() as CastEventDispatcher
            val d = fourthDependency.get() as EventEmitter
            val e = fifthDependency.get() as Handler
            CastSessionManager(a, b, c, d, e)
        }
        10 -> {
            val a = firstDependency.get() as String
            val b = secondDependency.get() as SourceProvider
            val c = thirdDependency.get() as SourceContext
            val d = fourthDependency.get() as DeficiencyEventPublisher
            val e = fifthDependency.get() as AudioTrackIdStorage
            SourceAudioConfig(a, b, c, d, e)
        }
        11 -> {
            val a = firstDependency.get() as AdCoroutineScope
            val b = secondDependency.get() as ExoPlayerWrapper
            val c = thirdDependency.get() as EventEmitter
            val d = fourthDependency.get() as SourceProvider
            val e = fifthDependency.get() as PlayerSeekHelper
            LiveOffsetRecoveryService(a, b, c, d, e)
        }
        12 -> {
            val a = firstDependency.get() as SourceProvider
            val b = secondDependency.get() as DeficiencyReporter
            val c = thirdDependency.get() as ExoPlayerWrapper
            // Branch 12 consumes the LiveOffsetRecoveryService type that branch 11 builds.
            val d = fourthDependency.get() as LiveOffsetRecoveryService
            val e = fifthDependency.get() as PlaybackErrorMapper
            ExoPlayerErrorHandler(a, b, c, d, e)
        }
        else -> {
            // ImaAdsLoaderHolder
            val a = (fourthDependency as InstanceProvider).instance as Context
            // Unlike the other branches, the Context above and the PlayerConfig below come from
            // InstanceProvider.instance rather than get. This branch therefore throws
            // ClassCastException if the fourth or fifth provider is any other Provider2. The
            // secondary constructor places its InstanceProvider arguments in exactly those two
            // slots.
            val b = firstDependency.get() as EventEmitter
            val c = secondDependency.get() as AdConfig
            val d = thirdDependency.get() as AdContainerFactory
            val e = (fifthDependency as InstanceProvider).instance as PlayerConfig
            ImaAdsLoaderHolder(a, b, c, d, e)
        }
    }
}
