/*
 * Builds one object per get() call from two upstream providers, and the constructor argument
 * `kind` picks which object is built. Each branch takes one value from `first` and one from
 * `second`, casts each to the type that branch needs, and passes both on. Most branches hand the
 * pair to a constructor. Two branches register one value with the other and return the upstream
 * object. Branch 15 builds a bandwidth listener from a Context and a PlayerConfig. The class keeps
 * no state beyond its three constructor values, so nothing is cached between calls.
 */
package app.factories

import android.content.Context
import android.content.res.AssetManager
import android.os.Handler
import ad.model.AdEventRefs
import ad.model.AdResponseMapper
import ads.AdItemQueue
import app.ads.schedule.AdsRescheduler
import app.ads.schedule.AdsReschedulingHandler
import app.ads.settings.AdSettings
import ads.interstitial.AssetListLoader
import media.thumbnail.AssetLoaderContext
import datasource.http.ForwardingBandwidthListener
import datasource.http.PairValueFactory
import datasource.http.PlayerDataSourceFactory
import datasource.http.SingleValueFactory
import app.bandwidth.callbacks.MeterEventHandler
import app.bandwidth.estimate.EstimatorSettings
import app.bandwidth.experimental.AdaptiveBandwidthMeter
import app.bandwidth.experimental.BandwidthSampleBuffer
import app.bandwidth.experimental.BandwidthStatistic
import app.bandwidth.experimental.CombinedBandwidthEstimator
import app.bandwidth.experimental.DefaultBandwidthStatistic
import app.bandwidth.meter.DefaultBandwidthMeter
import app.playback.DurationCalculator
import app.playback.ForwardDurationBufferLevelProvider
import app.playback.LimitedBufferLevelProvider
import app.cast2.CastAvailabilityState
import app.cast2.CastControl
import app.cast2.CastItemTracker
import app.cast.CastQueueSync
import app.cast.CastReceiverConfig
import app.cast2.CastSessionListener
import app.cast.CastSessionManager
import app.cast2.CastStopHandler
import app.cast.CastVolumeSync
import app.content.ListContent
import viewmodel.LayoutHolder as CoroutineScopeHolder
import deficiencies.DeficiencyEventPublisher
import deficiencies.DeficiencyFactory
import deficiencies.DeficiencyReporter
import eventbus.EventEmitter
import eventbus.PlayerEventBus
import ad.tracking.EventHub
import app.inject.Provider2
import app.playback4.CastPlaybackService
import app.playback4.PlayerAdapter2
import app.playback4.PlayerEnvironment
import app.playback4.SourceProvider
import app.playback4.SourceRegistry
import app.playback4.TimeShiftSeekConfig
import app.playback4.TimeShiftService
import app.player.actions.ActionDispatcher
import app.player.actions.PlaybackStateHolder
import app.player.actions.PlaybackStateReducer
import app.player.actions.PlaybackStateStore
import app.player.actions.PlaybackStore
import app.player.actions.PlayerState
import app.player.actions.PlayerStateStore
import app.player.actions.SourceStateStore
import app.player.actions.Store
import player.module.RendererFrameTracker
import app.player6.RendererReportProcessor
import app.session.SessionController
import app.session.SessionSettings
import app.session.SessionSource
import adaptive.track.StoreSourceHolder
import app.playback2.SourceChangeHandler
import app.live.sync.TimedPlayerState
import app.source.tracks.MediaTrackSelector
import app.util.Checks
import app.util.ClockSource
import com.bitmovin.player.api.BandwidthEstimationMode
import com.bitmovin.player.api.BandwidthMeterType
import com.bitmovin.player.api.PlayerConfig
import com.google.android.gms.cast.framework.CastContext
import java.util.ArrayDeque
import java.util.concurrent.CopyOnWriteArrayList

// Builds one of several services from two upstream providers; `kind` picks which one.
class ServiceProviderFactory(
    val first: Provider2,
    val second: Provider2,
    val kind: Int
) : Provider2 {

    /**
     * Every branch calls first.get() and then second.get() exactly once, in that order. A value of
     * the wrong type makes its `as` cast throw before anything is built.
     */
    override fun get(): Any {
        // Kinds 0 through 27 each have their own branch. Any other value, such as 28 or -1, falls
        // to the else branch and builds an AssetLoaderContext.
        return when (kind) {
            0 -> {
                // The Context comes from `first` and the EventEmitter from `second`. Swapping the
                // two providers would make the first cast fail.
                val context = first.get() as Context
                val eventEmitter = second.get() as EventEmitter
                PlayerContextHolder(context, eventEmitter)
            }
            1 -> {
                val store = first.get() as Store
                val holder = second.get() as PlaybackStateHolder
                // The Store and the PlaybackStateHolder are passed in the same order they were
                // fetched.
                PlaybackStateStore(store, holder)
            }
            2 -> {
                val dispatcher = first.get() as ActionDispatcher
                val reducer = second.get() as PlaybackStateReducer
                PlayerStateStore(dispatcher, reducer)
            }
            3 -> {
                val playbackStore = first.get() as PlaybackStore
                val playerState = second.get() as PlayerState
                SourceStateStore(playbackStore, playerState)
            }
            4 -> {
                val reportProcessor = first.get() as RendererReportProcessor
                val listContent = second.get() as ListContent
                // The report processor and the list content go straight into the frame tracker,
                // with no other setup.
                RendererFrameTracker(reportProcessor, listContent)
            }
            5 -> {
                val sessionSource = first.get() as SessionSource
                val sessionSettings = second.get() as SessionSettings
                SessionController(sessionSource, sessionSettings)
            }
            6 -> {
                val eventHub = first.get() as EventHub
                val eventEmitter = second.get() as EventEmitter
                AdEventRefs(eventHub, eventEmitter)
            }
            7 -> {
                val adEventRefs = first.get() as AdEventRefs
                val bandwidthListener = second.get() as ForwardingBandwidthListener
                AdResponseMapper(adEventRefs, bandwidthListener)
            }
            8 -> {
                val store = first.get() as Store
                val sourceProvider = second.get() as SourceProvider
                // This branch returns a new holder object on every call, even when both upstream
                // providers return the same instances.
                StoreSourceHolder(store, sourceProvider)
            }
            9 -> {
                val dataSourceFactory = first.get() as PlayerDataSourceFactory
                val eventEmitter = second.get() as EventEmitter
                AssetListLoader(dataSourceFactory, eventEmitter)
            }
            10 -> {
                val deficiencyFactory = first.get() as DeficiencyFactory
                val eventEmitter = second.get() as EventEmitter
                DeficiencyReporter(deficiencyFactory, eventEmitter)
            }
            11 -> {
                val deficiencyFactory = first.get() as DeficiencyFactory
                val eventBus = second.get() as PlayerEventBus
                DeficiencyEventPublisher(deficiencyFactory, eventBus)
            }
            12 -> {
                val adSchedule = first.get() as AdItemQueue
                val adsReschedulingHandler = second.get() as AdsReschedulingHandler
                // The ad queue comes from `first` and the rescheduling handler from `second`.
                AdsRescheduler(adSchedule, adsReschedulingHandler)
            }
            13 -> {
                val playbackService = first.get() as PlayerAdapter2
                val timeService = second.get() as TimedPlayerState
                // The adapter is registered with the TimedPlayerState first and then returned
                // itself, so the caller gets the instance that `first` supplied rather than a
                // wrapper around it.
                timeService.register(playbackService)
                playbackService
            }
            14 -> {
                val playbackService = first.get() as CastPlaybackService
                val timeService = second.get() as TimedPlayerState
                // This matches branch 13 but for the cast playback service. Calling get() again
                // registers the returned object once more.
                timeService.register(playbackService)
                playbackService
            }
            15 -> {
                val context = first.get() as Context
                val config = second.get() as PlayerConfig
                // The meter type read from the config decides which of the two meters below is
                // built.
                val meterType = config.j.w
                // The clock is only used by the Experimental branch.
                val clock = ClockSource.DEFAULT
                val adaptationConfig = config.g
                // This is the estimate the Default branch falls back to. Only that branch
                // reassigns this variable.
                var initialEstimate = 1000000L
                val bandwidthListener = when (meterType) {
                    is BandwidthMeterType.Default -> {
                        val estimateOverride = adaptationConfig.a
                        val slidingWindowMaxWeight = meterType.a
                        val applicationContext = context.applicationContext
                        // The map gets eight keys (0, 2, 3, 4, 5, 7, 9, 10). The loop below
                        // replaces every value, so only the key set matters here.
                        val estimates = HashMap<Int, Long>(8)
                        estimates[0] = 1000000L
                        estimates[2] = -9223372036854775807L
                        estimates[3] = -9223372036854775807L
                        estimates[4] = -9223372036854775807L
                        estimates[5] = -9223372036854775807L
                        estimates[10] = -9223372036854775807L
                        estimates[9] = -9223372036854775807L
                        estimates[7] = -9223372036854775807L
                        // Negative weights fall back to the default window weight.
                        val maxWeight = slidingWindowMaxWeight.takeIf { it >= 0 } ?: 2000
                        // An override of 500000 turns every entry into 500000. A null override or
                        // a value such as -1 leaves every entry at 1000000.
                        if (estimateOverride != null && estimateOverride >= 0L) {
                            initialEstimate = estimateOverride
                        }
                        // This loop only replaces values under keys that already exist. The map is
                        // not changed structurally, so iterating over `keys` while writing to it
                        // does not throw.
                        for (networkType in estimates.keys) {
                            estimates[networkType] = initialEstimate
                        }
                        // The meter receives the filled map and a window weight. For example, a
                        // configured weight of -1 becomes 2000, while 0 stays 0.
                        val meter = DefaultBandwidthMeter(applicationContext, estimates, maxWeight, false)
                        // The same meter is passed as both arguments to the forwarding listener.
                        ForwardingBandwidthListener(meter, meter)
                    }
                    is BandwidthMeterType.Experimental -> {
                        val estimateOverride = adaptationConfig.a
                        val applicationContext = context.applicationContext
                        BandwidthSampleBuffer(1)
                        ArrayList<Any>()
                        ArrayDeque<Any>()
                        CopyOnWriteArrayList<Any>()
                        val estimates = HashMap<Int, Long>(8)
                        estimates[0] = 1000000L
                        estimates[2] = -9223372036854775807L
                        estimates[3] = -9223372036854775807L
                        estimates[4] = -9223372036854775807L
                        estimates[5] = -9223372036854775807L
                        estimates[10] = -9223372036854775807L
                        estimates[9] = -9223372036854775807L
                        estimates[7] = -9223372036854775807L
                        // All of `settings` (statistic, clock and threshold) must be filled in
                        // before the CombinedBandwidthEstimator is built from it below.
                        val settings = EstimatorSettings()
                        settings.statistic = DefaultBandwidthStatistic()
                        settings.clock = clock
                        val callback = MeterEventHandler(1)
                        val singleValueFactory = SingleValueFactory
                        val pairValueFactory = PairValueFactory
                        val mode = meterType.a
                        // The estimation mode picks the statistic. The exponential weighted
                        // average uses the single value `mode.a`, while the sliding percentile
                        // uses the pair `mode.a` and `mode.b`.
                        settings.statistic = when (mode) {
                            is BandwidthEstimationMode.ExponentialWeightedAverage ->
                                singleValueFactory.invoke(mode.a) as BandwidthStatistic
                            is BandwidthEstimationMode.SlidingPercentile ->
                                pairValueFactory.invoke(mode.a, mode.b) as BandwidthStatistic
                        }
                        val threshold = meterType.b
                        // Only a non-negative threshold passes this check and gets stored in the
                        // settings.
                        Checks.requireArgument(threshold >= 0L)
                        settings.threshold = threshold
                        val estimator = CombinedBandwidthEstimator(settings)
                        // In this branch the override is applied whenever it is not null, with no
                        // lower bound. When it is null, key 0 keeps 1000000 and the other seven
                        // keys keep -9223372036854775807.
                        if (estimateOverride != null) {
                            for (networkType in estimates.keys) {
                                estimates[networkType] = estimateOverride
                            }
                        }
                        val meter = AdaptiveBandwidthMeter(applicationContext, estimates, callback, estimator)
                        // This flag is set on the meter after construction, taking its value from
                        // the third property of the meter type.
                        meter.resetOnNetworkChange = meterType.c
                        ForwardingBandwidthListener(meter, meter)
                    }
                }
                // Whichever branch ran, the result is a ForwardingBandwidthListener that wraps the
                // chosen meter.
                bandwidthListener
            }
            16 -> {
                val sourceStateStore = first.get() as SourceStateStore
                val durationCalculator = second.get() as DurationCalculator
                // The buffer level provider is built from the source state store and the duration
                // calculator.
                ForwardDurationBufferLevelProvider(sourceStateStore, durationCalculator)
            }
            17 -> {
                val sourceProvider = first.get() as SourceProvider
                val adSettings = second.get() as AdSettings
                LimitedBufferLevelProvider(sourceProvider, adSettings)
            }
            18 -> {
                // For this kind, `first` must yield a String, and it becomes the selector's first
                // argument.
                val value = first.get() as String
                val sourceStateStore = second.get() as SourceStateStore
                MediaTrackSelector(value, sourceStateStore)
            }
            19 -> {
                val handler = first.get() as Handler
                val eventEmitter = second.get() as EventEmitter
                CastAvailabilityState(handler, eventEmitter)
            }
            20 -> {
                val context = first.get() as CastContext
                val sessionListener = second.get() as CastSessionListener
                // The CastContext must come from `first` and the session listener from `second`.
                CastSessionManager(context, sessionListener)
            }
            21 -> {
                val playbackStore = first.get() as PlaybackStore
                val castControl = second.get() as CastControl
                CastQueueSync(playbackStore, castControl)
            }
            22 -> {
                val playbackStore = first.get() as PlaybackStore
                val castControl = second.get() as CastControl
                CastVolumeSync(playbackStore, castControl)
            }
            23 -> {
                val receiverConfig = first.get() as CastReceiverConfig
                val stopHandler = second.get() as CastStopHandler
                CastItemTracker(receiverConfig, stopHandler)
            }
            24 -> {
                val eventEmitter = first.get() as EventEmitter
                val sourceChangeHandler = second.get() as SourceChangeHandler
                // This branch builds a CastStopHandler, which is also the type that branch 23
                // expects from its second provider.
                CastStopHandler(eventEmitter, sourceChangeHandler)
            }
            25 -> {
                val context = first.get() as Context
                val config = second.get() as PlayerConfig
                // The Context and the PlayerConfig are passed unchanged, just as branch 15
                // receives them.
                PlayerEnvironment(context, config)
            }
            26 -> {
                val timeShiftService = first.get() as TimeShiftService
                val config = second.get() as PlayerConfig
                TimeShiftSeekConfig(timeShiftService, config)
            }
            27 -> {
                val playbackStore = first.get() as PlaybackStore
                val sourceRegistry = second.get() as SourceRegistry
                SourceProvider(playbackStore, sourceRegistry)
            }
            else -> {
                // This is the fallback for any kind without its own branch. It needs an
                // AssetManager and a CoroutineScopeHolder.
                val manager = first.get() as AssetManager
                val scopeHolder = second.get() as CoroutineScopeHolder
                AssetLoaderContext(manager, scopeHolder)
            }
        }
    }
}
