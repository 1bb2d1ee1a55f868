/*
 * Builds one player component per get() call, choosing the class by the kind fixed at construction
 * and filling its constructor from four providers. Each branch calls get() on the providers it
 * needs and casts the results, so a provider returning another type throws ClassCastException at
 * that point. The secondary constructor sets kind 17, which falls to the default branch and builds
 * a LazyVideoAdPlayer. No result is cached: every get() constructs a new object and calls its
 * providers again.
 */
package player.module

import android.content.Context
import app.ads.AdLoader
import ads.interstitial.InterstitialServices
import app.playback4.CastSourceHolder
import app.playback4.PlaybackService
import app.playback4.PlaybackSourceHolder
import app.playback4.PlaybackSourceRegistry
import app.playback4.SourceProvider
import app.player.actions.PlayerStore
import app.player.actions.SourceStateStore
import app.player.actions.Store
import eventbus.EventEmitter
import eventbus.PlayerEventBus
import app.util.ResourceHandle
import com.bitmovin.player.api.PlayerConfig
import com.google.android.gms.cast.framework.CastContext
import ads.AdPlayerEventEmitter
import player.ads.LazyVideoAdPlayer
import player.cast.CastController
import player.cast.CastSessionHandler
import app.player.track.SourceContext
import ad.model.PlaybackControls
import deficiencies.DeficiencyEventPublisher
import app.player6.ExoPlayerWrapper
import player.inject.ContextHolder
import player.inject.Provider2
import viewmodel.LayoutHolder as AdCoroutineScope
import viewmodel.LayoutHolder as CoroutineScopeHolder
import viewmodel.LayoutHolder as ScopeProvider
import adaptive.track.BitmovinTrackSelector
import app.playback2.SourceChangeHandler
import app.subtitle.sync.SubtitleSourceHolder
import app.subtitle.sync.SubtitleTrackController
import app.live.sync.DvrTimelineListener
import app.live.sync.LiveTimeShiftTracker
import app.live.sync.PlaybackTimeTracker
import player.timeline.QuickLive
import app.live.sync.TimedPlayerState
import player.tracks.FormatSelector
import player.tracks.MediaFormatFilter
import app.source.tracks.SourceTrackMapper
import app.source.tracks.TrackChangeObserver

/**
 * Kind selects the branch in get(). Values 0 to 16 have their own branches, and any other value,
 * 17 included, builds a LazyVideoAdPlayer.
 */
internal class ComponentFactory(
    private val firstDependency: Provider2,
    private val secondDependency: Provider2,
    private val thirdDependency: Provider2,
    private val fourthDependency: Provider2,
    private val kind: Int
) : Provider2 {

    // Secondary constructor for the default kind, with instance holders for the context and the player config
    constructor(
        thirdDependency: ContextHolder,
        fourthDependency: ContextHolder,
        firstDependency: Provider2,
        secondDependency: Provider2
    ) : this(
        firstDependency, secondDependency, thirdDependency, fourthDependency,
        17 // Default component type
    )

    /**
     * Provider positions mean different things per kind: the same slot feeds a different parameter
     * type depending on the branch, so the kind and the order of the providers must be chosen
     * together.
     */
    override fun get(): Any {
        when (kind) {
            // SourceEntry resolves its source config in its constructor, so the source id must
            // already be known to the source provider when this branch runs.
            0 -> {
                // Create SourceEntry with deficiency handler
                val sourceId = firstDependency.get() as String
                val sourceProvider = secondDependency.get() as SourceProvider
                val mediaFormatFilter = thirdDependency.get() as MediaFormatFilter
                val deficiencyService = fourthDependency.get() as DeficiencyEventPublisher
                return SourceEntry(sourceId, sourceProvider, mediaFormatFilter, deficiencyService)
            }
            1 -> {
                // Kinds 1 and 16 take identical inputs in the same order; this branch builds
                // SelectedVideoQualityProcessor.
                val store = firstDependency.get() as SourceStateStore
                val eventBus = secondDependency.get() as PlayerEventBus
                val trackSelector = thirdDependency.get() as BitmovinTrackSelector
                val scopeHolder = fourthDependency.get() as CoroutineScopeHolder
                return SelectedVideoQualityProcessor(store, eventBus, trackSelector, scopeHolder)
            }
            2 -> {
                // DvrTimelineListener
                val sourceId = firstDependency.get() as String
                val store = secondDependency.get() as SourceStateStore
                val eventBus = thirdDependency.get() as PlayerEventBus
                val player = fourthDependency.get() as ExoPlayerWrapper
                return DvrTimelineListener(sourceId, store, eventBus, player)
            }
            3 -> {
                // LiveTimeShiftTracker
                val adScope = firstDependency.get() as AdCoroutineScope
                // Kinds 3, 4 and 6 take the ad scope from the first provider, while kind 9 takes
                // it from the fourth.
                val playerStore = secondDependency.get() as PlayerStore
                val config = thirdDependency.get() as PlayerConfig
                val eventEmitter = fourthDependency.get() as EventEmitter
                return LiveTimeShiftTracker(adScope, playerStore, config, eventEmitter)
            }
            4 -> {
                // PlaybackTimeTracker
                val adScope = firstDependency.get() as AdCoroutineScope
                val playerStore = secondDependency.get() as PlayerStore
                // Two QuickLive values come from different providers; the tracker receives the
                // third provider's value first.
                val quickLive = thirdDependency.get() as QuickLive
                val otherQuickLive = fourthDependency.get() as QuickLive
                return PlaybackTimeTracker(adScope, playerStore, quickLive, otherQuickLive)
            }
            5 -> {
                return PlaybackControls(
                    firstDependency.get() as PlayerStore,
                    secondDependency.get() as EventEmitter,
                    thirdDependency.get() as QuickLive,
                    fourthDependency.get() as PlaybackService
                )
            }
            6 -> {
                // InterstitialServices
                val adScope = firstDependency.get() as AdCoroutineScope
                val timedState = secondDependency.get() as TimedPlayerState
                val eventEmitter = thirdDependency.get() as EventEmitter
                val adLoader = fourthDependency.get() as AdLoader
                // Argument order differs from provider order: the timed state from the second
                // provider comes first, and the scope from the first provider comes last.
                return InterstitialServices(timedState, adLoader, eventEmitter, adScope)
            }
            7 -> {
                // TrackChangeObserver
                val sourceId = firstDependency.get() as String
                val store = secondDependency.get() as SourceStateStore
                val trackMapper = thirdDependency.get() as SourceTrackMapper
                val player = fourthDependency.get() as ExoPlayerWrapper
                return TrackChangeObserver(sourceId, store, trackMapper, player)
            }
            8 -> {
                // SourceChangeHandler
                val playerStore = firstDependency.get() as PlayerStore
                // Unlike kinds 2, 7 and 12, the wrapped player comes from the second provider
                // here.
                val player = secondDependency.get() as ExoPlayerWrapper
                val eventEmitter = thirdDependency.get() as EventEmitter
                val sourceProvider = fourthDependency.get() as SourceProvider
                return SourceChangeHandler(playerStore, player, eventEmitter, sourceProvider)
            }
            9 -> {
                // The CastContext comes from the first provider here, while kind 10 reads it from
                // the fourth.
                val context = firstDependency.get() as CastContext
                val sourceProvider = secondDependency.get() as SourceProvider
                val store = thirdDependency.get() as Store
                val adScope = fourthDependency.get() as AdCoroutineScope
                return CastController(context, sourceProvider, store, adScope)
            }
            10 -> {
                // CastSessionHandler
                val scopeProvider = firstDependency.get() as ScopeProvider
                val store = secondDependency.get() as Store
                val eventEmitter = thirdDependency.get() as EventEmitter
                val context = fourthDependency.get() as CastContext
                return CastSessionHandler(scopeProvider, store, eventEmitter, context)
            }
            11 -> {
                // Same inputs and order as kind 0, but the result is a SourceContext.
                val sourceId = firstDependency.get() as String
                val sourceProvider = secondDependency.get() as SourceProvider
                val mediaFormatFilter = thirdDependency.get() as MediaFormatFilter
                val deficiencyService = fourthDependency.get() as DeficiencyEventPublisher
                return SourceContext(sourceId, sourceProvider, mediaFormatFilter, deficiencyService)
            }
            12 -> {
                // PlaybackSourceHolder
                val scopeProvider = firstDependency.get() as ScopeProvider
                val store = secondDependency.get() as Store
                val eventEmitter = thirdDependency.get() as EventEmitter
                val player = fourthDependency.get() as ExoPlayerWrapper
                return PlaybackSourceHolder(scopeProvider, store, eventEmitter, player)
            }
            13 -> {
                // CastSourceHolder
                val sourceId = firstDependency.get() as String
                val eventBus = secondDependency.get() as PlayerEventBus
                // Event bus and store arrive in the reverse of their relative order in kinds 1, 2
                // and 16.
                val store = thirdDependency.get() as SourceStateStore
                val sourceProvider = fourthDependency.get() as SourceProvider
                return CastSourceHolder(sourceId, eventBus, store, sourceProvider)
            }
            14 -> {
                // PlaybackSourceRegistry
                val eventEmitter = firstDependency.get() as EventEmitter
                val playerStore = secondDependency.get() as PlayerStore
                val resourceHandle = thirdDependency.get() as ResourceHandle
                // Config is read from the last provider here, while kinds 3 and 15 read it from
                // the third and first.
                val config = fourthDependency.get() as PlayerConfig
                return PlaybackSourceRegistry(eventEmitter, playerStore, resourceHandle, config)
            }
            15 -> {
                // SubtitleSourceHolder
                val config = firstDependency.get() as PlayerConfig
                // The source id comes from the second provider here, not from the first as in
                // kinds 0, 2, 7, 11 and 13.
                val sourceId = secondDependency.get() as String
                val sourceProvider = thirdDependency.get() as SourceProvider
                val formatSelector = fourthDependency.get() as FormatSelector
                return SubtitleSourceHolder(config, sourceId, sourceProvider, formatSelector)
            }
            16 -> {
                // SubtitleTrackController
                val store = firstDependency.get() as SourceStateStore
                val eventBus = secondDependency.get() as PlayerEventBus
                val trackSelector = thirdDependency.get() as BitmovinTrackSelector
                val scopeHolder = fourthDependency.get() as CoroutineScopeHolder
                return SubtitleTrackController(store, eventBus, trackSelector, scopeHolder)
            }
            else -> {
                // Default: LazyVideoAdPlayer (kind other than 0-16)
                val context = (thirdDependency as ContextHolder).instance as Context
                val playerConfig = (fourthDependency as ContextHolder).instance as PlayerConfig
                // Only the first two providers are asked through get() in this branch.
                val store = firstDependency.get() as Store
                val eventSender = secondDependency.get() as AdPlayerEventEmitter
                return LazyVideoAdPlayer(context, playerConfig, store, eventSender)
            }
        }
    }
}
