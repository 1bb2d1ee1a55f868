/*
 * One factory class serves two object graphs, chosen by constructor: the one whose first argument
 * is a store yields an AdScheduler, the one whose first argument is a source id yields a
 * MediaSourceListener. Each dual-named field holds whichever provider that constructor was given,
 * so a field's meaning depends on number. Nothing is resolved at construction; get reads every
 * provider, casts each value to the type its position demands, then builds the object. A provider
 * supplying the wrong type surfaces only at get, as a ClassCastException.
 */
package app.player.tracks

import adaptive.track.BitmovinTrackSelector
import ads.AdItemQueue
import ads.AdLoader
import ads.AdPlayer
import ads.AdScheduler
import ads.AdViewGroupHolder
import ads.DiscardSeekedOverAdsHandler
import ads.DiscardedAdsReschedulingHandler
import app.playback.BufferSource
import app.playback.PlayerStore
import app.playback.SourceStore
import app.playback4.SourceStateListener
import app.player6.ExoPlayerWrapper
import app.source.tracks.SourceState
import app.source.tracks.SourceTrackMapper
import com.bitmovin.player.api.PlayerConfig
import viewmodel.LayoutHolder as CoroutineScopeHolder
import viewmodel.LayoutHolder as PlayerCoroutineScope
import dagger.internal.InstanceFactory
import eventbus.EventEmitter
import eventbus.PlayerEventBus
import javax.inject.Provider

/**
 * Builds either a [MediaSourceListener] (number 0) or an [AdScheduler] (number 1);
 * each provider field serves the role named first or second accordingly.
 */
internal class LiveStreamGraph : Provider<Any> {
    /**
     * Set only by the constructors, to 1 or 0; get treats every value other than 0 as the ad case.
     */
    val number: Int
    /**
     * The first-named role applies when number is 0 and the second when number is 1; the same
     * holds for every field down to trackSelectorOrDiscardSeekedOverAdsHandler.
     */
    val sourceIdOrStore: Provider<*>
    val parentScopeOrEventEmitter: Provider<*>
    val sourceStoreOrCoroutineScope: Provider<*>
    val eventEmitterOrPlayerConfig: Provider<*>
    val exoPlayerOrAdLoader: Provider<*>
    val sourceStateListenerOrAdPlayer: Provider<*>
    val mediaTrackTranslatorOrViewGroupHolder: Provider<*>
    val bufferUpdateServiceOrAdSchedule: Provider<*>
    val trackSelectionTranslatorOrDiscardedAdsHandler: Provider<*>
    val trackSelectorOrDiscardSeekedOverAdsHandler: Provider<*>

    constructor(
        store: Provider<*>,
        eventEmitter: Provider<*>,
        coroutineScope: Provider<*>,
        playerConfig: InstanceFactory<*>,
        adLoader: Provider<*>,
        adPlayer: Provider<*>,
        viewGroupHolder: Provider<*>,
        adSchedule: Provider<*>,
        discardedAdsReschedulingHandler: Provider<*>,
        discardSeekedOverAdsHandler: Provider<*>
    ) {
        // The player config arrives as an InstanceFactory, which get casts back to; the other
        // constructor puts a plain provider into the same field.
        number = 1
        sourceIdOrStore = store
        parentScopeOrEventEmitter = eventEmitter
        sourceStoreOrCoroutineScope = coroutineScope
        eventEmitterOrPlayerConfig = playerConfig
        exoPlayerOrAdLoader = adLoader
        sourceStateListenerOrAdPlayer = adPlayer
        mediaTrackTranslatorOrViewGroupHolder = viewGroupHolder
        bufferUpdateServiceOrAdSchedule = adSchedule
        trackSelectionTranslatorOrDiscardedAdsHandler = discardedAdsReschedulingHandler
        trackSelectorOrDiscardSeekedOverAdsHandler = discardSeekedOverAdsHandler
    }

    /**
     * The event emitter comes last here but fills eventEmitterOrPlayerConfig, so argument order
     * differs from field order.
     */
    constructor(
        sourceId: Provider<*>,
        parentCoroutineScope: Provider<*>,
        store: Provider<*>,
        exoPlayer: Provider<*>,
        sourceStateListener: Provider<*>,
        mediaTrackTranslator: Provider<*>,
        bufferUpdateService: Provider<*>,
        trackSelectionTranslator: Provider<*>,
        trackSelector: Provider<*>,
        eventEmitter: Provider<*>
    ) {
        number = 0
        sourceIdOrStore = sourceId
        parentScopeOrEventEmitter = parentCoroutineScope
        sourceStoreOrCoroutineScope = store
        exoPlayerOrAdLoader = exoPlayer
        sourceStateListenerOrAdPlayer = sourceStateListener
        mediaTrackTranslatorOrViewGroupHolder = mediaTrackTranslator
        bufferUpdateServiceOrAdSchedule = bufferUpdateService
        trackSelectionTranslatorOrDiscardedAdsHandler = trackSelectionTranslator
        trackSelectorOrDiscardSeekedOverAdsHandler = trackSelector
        eventEmitterOrPlayerConfig = eventEmitter
    }

    /**
     * Each call resolves all ten providers and constructs a new object; nothing is cached.
     */
    override fun get(): Any = when (number) {
        0 -> {
            MediaSourceListener(
                sourceIdOrStore.get() as String,
                parentScopeOrEventEmitter.get() as CoroutineScopeHolder,
                sourceStoreOrCoroutineScope.get() as SourceStore,
                exoPlayerOrAdLoader.get() as ExoPlayerWrapper,
                sourceStateListenerOrAdPlayer.get() as SourceStateListener,
                mediaTrackTranslatorOrViewGroupHolder.get() as SourceTrackMapper,
                bufferUpdateServiceOrAdSchedule.get() as BufferSource,
                trackSelectionTranslatorOrDiscardedAdsHandler.get() as SourceState,
                trackSelectorOrDiscardSeekedOverAdsHandler.get() as BitmovinTrackSelector,
                eventEmitterOrPlayerConfig.get() as EventEmitter
            )
        }
        else -> {
            val store = sourceIdOrStore.get() as PlayerStore
            val eventEmitter = parentScopeOrEventEmitter.get() as PlayerEventBus
            // CoroutineScopeHolder and PlayerCoroutineScope are both import aliases of
            // viewmodel.LayoutHolder, so both branches cast to the same type.
            val coroutineScope = sourceStoreOrCoroutineScope.get() as PlayerCoroutineScope
            // The cast to InstanceFactory matches the parameter type of the first constructor, the
            // only one that sets number to 1.
            val playerConfig = (eventEmitterOrPlayerConfig as InstanceFactory<*>).get() as PlayerConfig
            val adLoader = exoPlayerOrAdLoader.get() as AdLoader
            val adPlayer = sourceStateListenerOrAdPlayer.get() as AdPlayer
            val viewGroupHolder = mediaTrackTranslatorOrViewGroupHolder.get() as AdViewGroupHolder
            val adSchedule = bufferUpdateServiceOrAdSchedule.get() as AdItemQueue
            val discardedAdsReschedulingHandler =
                trackSelectionTranslatorOrDiscardedAdsHandler.get() as DiscardedAdsReschedulingHandler
            val discardSeekedOverAdsHandler =
                trackSelectorOrDiscardSeekedOverAdsHandler.get() as DiscardSeekedOverAdsHandler
            // The holder's view group is read at this call and passed instead of the holder, so
            // the scheduler gets the group current at get.
            AdScheduler(
                store,
                eventEmitter,
                coroutineScope,
                playerConfig,
                adLoader,
                adPlayer,
                viewGroupHolder.viewGroup,
                adSchedule,
                discardedAdsReschedulingHandler,
                discardSeekedOverAdsHandler
            )
        }
    }
}
