/*
 * Builds one of thirty components from three injected providers, chosen by the caseIndex fixed at
 * construction. Each get() call reads the three providers in order, first, second, third. It casts
 * each value to the type its branch expects and constructs a new object, so nothing is cached
 * here. Most branches only forward the three values to one constructor. The refresh scheduler,
 * track selector, ad player map, ad event bridge and combined schedule branches wire extra objects
 * together first. Several branches take types built by other branches here or by DependentFactory,
 * so the providers must be set up to match.
 */
package app.di

import adaptation.AdaptationFactory
import adbridge.AdPlayerEventBridge
import adevents.AdEventBridge
import adevents.AdEventConsumer
import ads.AdItemQueue
import ads.AdPlayerGroup
import ad.model.AdScheduler
import ads.AdSourceType
import ads.AdViewGroupHolder
import ads.AdvertisingFactory
import ads.LazyVideoAdPlayer
import adstate.AdStateTracker
import adtracking.AdEventTracker
import android.content.Context
import app.factories.OrientationController
import media.thumbnail.AssetLoaderContext
import player.audio.AudioTrackIdStorage
import player.audio.AudioTrackManager
import player.audio.SelectedAudioProcessor
import app.cast2.CastControl
import cast.CastEventRelay
import cast.CastScheduleListener
import com.bitmovin.player.api.PlayerConfig
import coroutines.AdCoroutineScope
import coroutines.CoroutineScopeHolder
import datasource.DataSourceConfigurator
import datasource.http.PlayerDataSourceFactory
import deficiencies.DeficiencyEventPublisher
import eventbus.CastEventDispatcher
import eventbus.EventEmitter
import eventbus.PlayerEventBus
import exoplayer.ExoPlayerListenerRegistry
import app.player6.ExoPlayerWrapper
import ima.ImaAdEventRelay
import ads.ima.ImaAdEventRelayProvider
import ima.ImaAdPlayerCallback
import ima.ImaAdState
import ads.ima.ImaAdsModule
import inject.DependencyProvider
import mediasource.MediaSourceFactory
import app.player.source.SubtitleFactoryDependencies
import mediasource.SubtitleParserFactory
import nativeads.NativeAdLoader
import nativeads.NativeAdPlayer
import app.playback4.PlayerApi
import playback.PlayerSettings
import playerstate.PlayerStateBinder
import playerstate.PlayerTrackSource
import ads.progressive.ProgressiveAdPlayer
import progressive.ProgressiveAdProgressTracker
import refresh.RefreshCallback
import refresh.RefreshDependencies
import refresh.RefreshTask
import refresh.SourceRefreshScheduler
import schedule.CombinedEventSchedule
import schedule.EventSchedule
import schedule.EventScheduler
import selection.SelectorParameters
import selection.SelectorParametersBuilder
import source.CastSourceTracker
import player.module.SourceTracker
import app.player.actions.PlayerAction
import store.PlayerStore
import app.player.actions.SourceStateStore
import subtitles.SubtitleTrackProcessor
import subtitles.SubtitleTrackStore
import app.thumbnail2.ThumbnailTrackLoader
import app.thumbnail2.WebVttThumbnailParser
import app.live.sync.CastLiveTimeShift
import timeline.LocalLiveTimeShift
import timeline.SourceTimeTracker
import trackselection.PlayerTrackSelector
import ads.async.VastLoader
import video.CastVideoQualityManager
import video.VideoQualitySelector
import video.VideoQualityTracker
import video.VideoQualityTranslator
import video.VideoTrackTracker
import java.util.ArrayList
import java.util.Timer

// Builds the component selected by caseIndex from three dependencies.
internal class ComponentProvider2(private val firstDependency: DependencyProvider<*>, private val secondDependency: DependencyProvider<*>, private val thirdDependency: DependencyProvider<*>, private val caseIndex: Int) :
    DependencyProvider<Any> {
    /**
     * The result is typed Any, so callers must cast it. Each `as` cast fails when a provider
     * yields null or a value of another type, because every target type is non-nullable. The three
     * providers must therefore yield exactly the types listed in the branch for caseIndex.
     */
    override fun get(): Any {
        // caseIndex never changes after construction, so a given instance takes the same branch on
        // every call.
        when(caseIndex) {
            // WebUiHost receives, as its third value, the VrRendererHolder type that
            // DependentFactory's branch 0 builds.
            0 -> {
                val c = this.firstDependency.get() as EventEmitter
                val d = this.secondDependency.get() as OrientationController
                val m = this.thirdDependency.get() as VrRendererHolder
                return WebUiHost(c, d, m)
            }
            1 -> {
                val d = this.firstDependency.get() as AssetLoaderContext
                val a = this.secondDependency.get() as WebVttThumbnailParser
                val c = this.thirdDependency.get() as DeficiencyEventPublisher
                return ThumbnailTrackLoader(d, a, c)
            }
            // Cases 2, 5, 26 and the else branch take the same three types: CoroutineScopeHolder,
            // SourceStateStore and PlayerEventBus. They differ only in the tracker they build.
            2 -> {
                val c = this.firstDependency.get() as CoroutineScopeHolder
                val f = this.secondDependency.get() as SourceStateStore
                val e = this.thirdDependency.get() as PlayerEventBus
                return SourceTracker(c, f, e)
            }
            // Cases 3 and 6 both take CastControl first and EventEmitter second. Only the third
            // value and the class built differ.
            3 -> {
                val g = this.firstDependency.get() as CastControl
                val c = this.secondDependency.get() as EventEmitter
                val settings = this.thirdDependency.get() as PlayerSettings
                return CastSourceTracker(g, c, settings)
            }
            // Cases 4 and 7 take the same PlayerStore, PlayerSettings and ExoPlayerWrapper types
            // and differ only in the class they build.
            4 -> {
                val v = this.firstDependency.get() as PlayerStore
                val settings = this.secondDependency.get() as PlayerSettings
                val exoPlayer = this.thirdDependency.get() as ExoPlayerWrapper
                return PlayerStateBinder(v, settings, exoPlayer)
            }
            5 -> {
                val c = this.firstDependency.get() as CoroutineScopeHolder
                val f = this.secondDependency.get() as SourceStateStore
                val e = this.thirdDependency.get() as PlayerEventBus
                return SourceTimeTracker(c, f, e)
            }
            6 -> {
                val g = this.firstDependency.get() as CastControl
                val c = this.secondDependency.get() as EventEmitter
                val j = this.thirdDependency.get() as PlayerApi
                return CastLiveTimeShift(g, c, j)
            }
            7 -> {
                val v = this.firstDependency.get() as PlayerStore
                val settings = this.secondDependency.get() as PlayerSettings
                val exoPlayer = this.thirdDependency.get() as ExoPlayerWrapper
                return LocalLiveTimeShift(v, settings, exoPlayer)
            }
            // Builds a SourceRefreshScheduler here instead of taking one from a provider. A
            // RefreshCallback is attached first, then the playlist sources from the player config
            // are copied in, then a Timer is attached.
            8 -> {
                val c = this.firstDependency.get() as EventEmitter
                val j = this.secondDependency.get() as PlayerApi
                val d = this.thirdDependency.get() as RefreshDependencies
                // The same RefreshCallback instance goes to the scheduler and to the RefreshTask
                // below, so both report through one callback.
                val configuration = RefreshCallback(0)
                val streamWrapperBuilder = SourceRefreshScheduler();
                streamWrapperBuilder.callback = configuration
                val config = j.config.playlist
                val sources = config.sources
                // ArrayList copies the playlist sources, so later changes to the config's list do
                // not reach the scheduler. When sources is null, the scheduler keeps the sources
                // value it had on construction.
                if (sources != null) {
                    streamWrapperBuilder.sources = ArrayList(sources)
                }
                val timerTask = streamWrapperBuilder.timer
                if (timerTask != null) {
                    timerTask.cancel()
                }
                val builder = d.client
                // The new Timer is stored on the scheduler whether or not a task gets scheduled on
                // it below.
                streamWrapperBuilder.timer = Timer()
                // Polls the configured sources every 10 seconds.
                if(streamWrapperBuilder.sources != null && streamWrapperBuilder.sources!!.isNotEmpty()) {
                    // Reached only with a non-empty list; with null or empty sources the timer
                    // gets no task and nothing polls. The task receives the list held in sources,
                    // not a further copy.
                    val smTimerTask = RefreshTask(configuration, streamWrapperBuilder.sources!!)
                    // Delay 0 runs the first poll at once. Because the rate is fixed, later runs
                    // aim at 10000, 20000, 30000 ms from the start, so a slow run is followed by
                    // catch-up runs instead of shifting the schedule.
                    streamWrapperBuilder.timer!!.scheduleAtFixedRate(smTimerTask, 0, 10000)
                }
                // When a task was scheduled, the scheduler is returned already polling, so the
                // caller does not start it.
                return streamWrapperBuilder
            }
            // Cases 9, 19 and 28 take AdCoroutineScope first and PlayerStore second; the third
            // value differs per case.
            9 -> {
                val a = this.firstDependency.get() as AdCoroutineScope
                val v = this.secondDependency.get() as PlayerStore
                val r = this.thirdDependency.get() as AdItemQueue
                return AdScheduler(a, v, r)
            }
            // The third provider must yield the PlayerDataSourceFactory type that branch 15
            // constructs.
            10 -> {
                val context = this.firstDependency.get() as Context
                val config = this.secondDependency.get() as PlayerConfig
                val i = this.thirdDependency.get() as PlayerDataSourceFactory
                return MediaSourceFactory(context, config, i)
            }
            11 -> {
                val c = this.firstDependency.get() as DeficiencyEventPublisher
                val exoPlayer = this.secondDependency.get() as ExoPlayerWrapper
                val m = this.thirdDependency.get() as SubtitleParserFactory
                return SubtitleFactoryDependencies(c, exoPlayer, m)
            }
            12 -> {
                val a = this.firstDependency.get() as AdCoroutineScope
                // VastLoader here is the type that DependentFactory's branch 22 builds.
                val h = this.secondDependency.get() as VastLoader
                val r = this.thirdDependency.get() as AdEventConsumer
                return AdEventTracker(a, h, r)
            }
            // Starts from SelectorParameters.DEFAULT and overrides only requireLicense, which is
            // the negation of config.j.n. When config.j.n is true, requireLicense is false, and
            // the reverse.
            13 -> {
                val context = this.firstDependency.get() as Context
                val d = this.secondDependency.get() as AdaptationFactory
                val config = this.thirdDependency.get() as PlayerConfig
                val requireLicense = !(config.j.n)
                val defaults = SelectorParameters.DEFAULT
                val withRequireLicense = SelectorParametersBuilder(defaults)
                withRequireLicense.requireLicense = requireLicense
                // SelectorParameters is built from the builder only after the flag is assigned, so
                // the flag must be set before this line to take effect.
                val provisioning = SelectorParameters(withRequireLicense)
                // The result is the PlayerTrackSelector type that branch 27 takes from its second
                // provider.
                return PlayerTrackSelector(provisioning, d, context)
            }
            14 -> {
                val a = this.firstDependency.get() as AdCoroutineScope
                val c = this.secondDependency.get() as EventEmitter
                // ImaAdEventRelayProvider here is the type that DependentFactory's branch 17
                // builds.
                val p = this.thirdDependency.get() as ImaAdEventRelayProvider
                return ImaAdEventRelay(a, c, p)
            }
            15 -> {
                val context = this.firstDependency.get() as Context
                val config = this.secondDependency.get() as PlayerConfig
                val b = this.thirdDependency.get() as DataSourceConfigurator
                return PlayerDataSourceFactory(context, config, b)
            }
            // Builds a map from AdSourceType to the ad player for that source and wraps it, with
            // the event emitter, in an AdPlayerGroup. Progressive, Bitmovin and Interstitial
            // entries are always present. The Ima entry exists only when n.imaModuleFactory is not
            // null.
            16 -> {
                val v = this.firstDependency.get() as LazyVideoAdPlayer
                val c = this.secondDependency.get() as EventEmitter
                val n = this.thirdDependency.get() as AdvertisingFactory
                // The video ad player is taken once from the LazyVideoAdPlayer. That one instance
                // goes to every ad player built below, so all source types drive the same player.
                val videoAdPlayer = v.get()
                // buildMap keeps insertion order, so iteration yields Progressive, then Ima if
                // present, then Bitmovin and Interstitial.
                val adPlayers = buildMap {
                    val progressiveType = AdSourceType.Progressive
                    val progressive = n.progressiveComponents
                    val eventEmitter = progressive.eventEmitter
                    val timeService = progressive.timeService
                    // The progress tracker is built before ProgressiveAdPlayer because the player
                    // takes it as a constructor argument.
                    val progressTracker = ProgressiveAdProgressTracker(videoAdPlayer, eventEmitter, timeService)
                    val adBreakFilter = progressive.advertising.scheduling.adBreakFilter
                    // The bound reference captures this adBreakFilter instance, so the player
                    // calls shouldPlayAdBreak on it whenever it checks an ad break.
                    val reference = adBreakFilter::shouldPlayAdBreak
                    val timeService2 = progressive.timeService
                    val playbackTimeProvider = progressive.playbackTimeProvider
                    val handler = progressive.handler
                    val store = progressive.store
                    val coroutineScope = progressive.coroutineScope
                    val playbackService = progressive.playbackService
                    val eventEmitter2 = progressive.eventEmitter
                    put(progressiveType, ProgressiveAdPlayer(videoAdPlayer, handler, store, coroutineScope, timeService2, playbackTimeProvider, playbackService, progressTracker, eventEmitter2, reference))
                    val imaProvider = n.imaModuleFactory
                    if(imaProvider != null) {
                        val imaType = AdSourceType.Ima
                        val imaEventEmitter = imaProvider.eventEmitter
                        val imaTimeService = imaProvider.timeService
                        // One AdStateTracker, starting at ImaAdState.None with the IMA emitter and
                        // time service, is given to both ImaAdsModule and ImaAdPlayerCallback, so
                        // the two share one state.
                        val flowHolder = AdStateTracker()
                        flowHolder.eventEmitter = imaEventEmitter
                        flowHolder.timeService = imaTimeService
                        flowHolder.state = ImaAdState.None
                        val imaStore = imaProvider.store
                        val imaCoroutineScope = imaProvider.coroutineScope
                        val playerConfig = imaProvider.playerConfig
                        val adConfig = imaProvider.adConfig
                        val imaPlaybackTimeProvider = imaProvider.playbackTimeProvider
                        val imaPlaybackService = imaProvider.playbackService
                        val imaAdEventRelayProvider = imaProvider.imaAdEventRelayProvider
                        val imaAdsComponentsProvider = imaProvider.imaAdsComponentsProvider
                        val module = ImaAdsModule(videoAdPlayer, imaStore, imaCoroutineScope, imaEventEmitter, playerConfig, adConfig, imaTimeService, imaPlaybackTimeProvider, imaPlaybackService, flowHolder, imaAdEventRelayProvider, imaAdsComponentsProvider)
                        val imaAdPlayer = ImaAdPlayerCallback(module, flowHolder)
                        // The module's previous callback is read before it is replaced. If it is
                        // non-null, it is then removed from videoAdPlayer's listeners. Both
                        // adPlayerCallback and activeCallback end up pointing at the new callback.
                        val imaPlayer = module.adPlayerCallback
                        module.adPlayerCallback = imaAdPlayer
                        module.activeCallback = imaAdPlayer
                        imaPlayer?.let { videoAdPlayer.removeListener(it) }
                        // listeners is reassigned to a new collection that includes the new
                        // callback, rather than mutated in place.
                        videoAdPlayer.listeners = videoAdPlayer.listeners + imaAdPlayer
                        put(imaType, module)
                    }
                    val nativeComponents = n.nativeComponents
                    val nativeEventEmitter = nativeComponents.eventEmitter
                    // One AdPlayerEventBridge, holding the native emitter and the shared video ad
                    // player, is given to both NativeAdLoader and NativeAdPlayer, so both hand
                    // events to the same bridge.
                    val eventBridge = AdPlayerEventBridge()
                    eventBridge.eventEmitter = nativeEventEmitter
                    eventBridge.videoAdPlayer = videoAdPlayer
                    val nativeStore = nativeComponents.store
                    val adEventConsumer = nativeComponents.adEventConsumer
                    val adLoader = NativeAdLoader(videoAdPlayer, eventBridge, nativeStore, adEventConsumer)
                    val nativeAdBreakFilter = nativeComponents.advertising.scheduling.adBreakFilter
                    val nativeReference = nativeAdBreakFilter::shouldPlayAdBreak
                    val nativeCoroutineScope = nativeComponents.coroutineScope
                    val nativeHandler = nativeComponents.handler
                    val adEventConsumer2 = nativeComponents.adEventConsumer
                    val nativeAdPlayer = NativeAdPlayer(adLoader, nativeHandler, eventBridge, videoAdPlayer, adEventConsumer2, nativeReference, nativeCoroutineScope)
                    // Bitmovin and Interstitial map to the same NativeAdPlayer instance, so any
                    // state in that player is shared between the two source types.
                    put(AdSourceType.Bitmovin, nativeAdPlayer)
                    put(AdSourceType.Interstitial, nativeAdPlayer)
                }
                val playerDelegate = AdPlayerGroup(adPlayers, c)
                return playerDelegate
            }
            17 -> {
                val v = this.firstDependency.get() as LazyVideoAdPlayer
                val r = this.secondDependency.get() as AdEventConsumer
                val q = this.thirdDependency.get() as AdViewGroupHolder
                val videoAdPlayer = v.get()
                // The lambdas capture the already cast r and q, so every call returns those same
                // instances instead of asking the providers again. publish is passed as a
                // reference bound to r.
                val consumerRef = { r }
                val consumerRef2 = { q }
                val collectionRef = r::publish
                val eventBusAdapter = AdEventBridge(videoAdPlayer, consumerRef, consumerRef2, collectionRef)
                return eventBusAdapter
            }
            // All three providers must yield EventSchedule values. They reach
            // CombinedEventSchedule in the list in provider order: first, second, third.
            18 -> {
                val h = this.firstDependency.get() as EventSchedule
                val h2 = this.secondDependency.get() as EventSchedule
                val h3 = this.thirdDependency.get() as EventSchedule
                val handler = h;
                val handler2 = h2
                val handler3 = h3
                val schedules = listOf(handler, handler2, handler3)
                val scheduler = CombinedEventSchedule(schedules)
                return scheduler
            }
            19 -> {
                val a = this.firstDependency.get() as AdCoroutineScope
                val v = this.secondDependency.get() as PlayerStore
                val a2 = this.thirdDependency.get() as ExoPlayerListenerRegistry
                return AudioTrackManager(a, v, a2)
            }
            // Cases 20 to 23 take a String from the first provider and a SourceStateStore from the
            // second. They differ only in the third value and the class built.
            20 -> {
                val s = this.firstDependency.get() as String
                val f = this.secondDependency.get() as SourceStateStore
                val g = this.thirdDependency.get() as PlayerTrackSource
                return AudioTrackIdStorage(s, f, g)
            }
            21 -> {
                val s = this.firstDependency.get() as String
                val f = this.secondDependency.get() as SourceStateStore
                val a = this.thirdDependency.get() as ExoPlayerListenerRegistry
                return SelectedAudioProcessor(s, f, a)
            }
            22 -> {
                val s = this.firstDependency.get() as String
                val f = this.secondDependency.get() as SourceStateStore
                val h = this.thirdDependency.get() as VideoQualityTranslator
                return SubtitleTrackProcessor(s, f, h)
            }
            23 -> {
                val s = this.firstDependency.get() as String
                val f = this.secondDependency.get() as SourceStateStore
                val e = this.thirdDependency.get() as PlayerEventBus
                return SubtitleTrackStore(s, f, e)
            }
            // Here AdCoroutineScope comes second, after the EventScheduler, unlike cases 9, 12,
            // 14, 19 and 28, where it comes first.
            24 -> {
                val j = this.firstDependency.get() as EventScheduler
                val scope = this.secondDependency.get() as AdCoroutineScope
                val c = this.thirdDependency.get() as EventEmitter
                return CastScheduleListener(j, scope, c)
            }
            25 -> {
                val p = this.firstDependency.get() as PlayerAction
                val c = this.secondDependency.get() as EventEmitter
                val d = this.thirdDependency.get() as CastEventDispatcher
                return CastEventRelay(p, c, d)
            }
            26 -> {
                val c = this.firstDependency.get() as CoroutineScopeHolder
                val f = this.secondDependency.get() as SourceStateStore
                val e = this.thirdDependency.get() as PlayerEventBus
                return VideoQualityTracker(c, f, e)
            }
            // The provider order differs from cases 2 and 26: SourceStateStore comes first and
            // CoroutineScopeHolder last.
            27 -> {
                val f = this.firstDependency.get() as SourceStateStore
                val d = this.secondDependency.get() as PlayerTrackSelector
                val c = this.thirdDependency.get() as CoroutineScopeHolder
                return VideoQualitySelector(f, d, c)
            }
            28 -> {
                val a = this.firstDependency.get() as AdCoroutineScope
                val v = this.secondDependency.get() as PlayerStore
                val g = this.thirdDependency.get() as CastControl
                return CastVideoQualityManager(a, v, g)
            }
            else -> {
                // Any caseIndex outside 0 to 28, negative values included, builds a
                // VideoTrackTracker from the same three types as cases 2, 5 and 26.
                val c = this.firstDependency.get() as CoroutineScopeHolder
                val f = this.secondDependency.get() as SourceStateStore
                val e = this.thirdDependency.get() as PlayerEventBus
                return VideoTrackTracker(c, f, e)
            }
        }

    }
}
