/*
 * Plays scheduled ad items one at a time. enqueue adds items to a FIFO queue, and processNextItem
 * makes the next one current only while no item is current. Along the way it skips destroyed or
 * completed items and registers the shared statusListener. An item that is already PLAYING is
 * checked by isPlayable, which builds an ad-break model, hands it to adLoader and posts
 * AdReadyTask to the main handler. emitAdStarted posts the start events and turns on quartile
 * forwarding in AdEventForwarder. completeItem resumes content, tears the item down, posts the
 * finish events and can advance the queue. release undoes the setup done in init.
 */
package ads.progressive

import ads.AdItemModel
import ads.AdItemStatusListener
import ad.AdModel
import ads.AdPlaybackController
import ads.ButtonComposable
import ad.DefaultAdBreak
import app.coroutines.flow.DispatchCollector
import ads.ScheduledAdItem
import ads.ima.ReferenceDispatcher
import android.os.Handler
import app.coroutines.AdCoroutineScope
import app.dispatch2.MetadataSupplier
import app.live.sync.PlaybackClock
import app.live.sync.TimedPlayerState
import app.player.actions.PlaybackStore
import app.player.actions.PlayerSelectors
import app.playback4.PlayerApi
import app.player2.PlayerDelegate
import app.references.EventHandlerReference
import app.scopes.CoroutineScopes
import app.tasks.AdReadyTask
import app.util3.AnalyticsHolder
import com.bitmovin.player.api.advertising.AdSourceType
import eventbus.EventEmitter
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import player.events.AdBreakFinished
import player.events.AdBreakFinishedEvent
import player.events.AdBreakStarted
import player.events.AdStarted

class ProgressiveAdPlayer(
    val player: PlayerDelegate,
    val mainHandler: Handler,
    val store: PlaybackStore,
    coroutineScope: AdCoroutineScope,
    val timeService: TimedPlayerState,
    val playbackTimeProvider: PlaybackClock,
    val playbackService: PlayerApi,
    val listener: AdEventForwarder,
    val eventEmitter: EventEmitter,
    val adLoader: ReferenceDispatcher
) : AdPlaybackController {

    /**
     * Set only by processNextItem and cleared only by destroyCurrentItem. While it is non-null,
     * processNextItem starts nothing new.
     */
    var currentItem: ScheduledAdItem? = null
    /**
     * A thread-safe FIFO queue. poll returns null when the queue is empty, which ends
     * processNextItem.
     */
    val pendingItems = LinkedBlockingQueue<ScheduledAdItem>()
    val scope = CoroutineScopes.createChild(coroutineScope, "ProgressiveAdPlayer")
    /**
     * An item can be current without a tracking session, for example a LOADING or LOADED item.
     * Such an item does not count as playing, so stop, pause and play ignore it.
     */
    override val isAdPlaying: Boolean
        get() = currentItem?.trackingSession != null

    init {
        scope.launch {
            // This collection runs inside scope, and release stops it by cancelling that scope.
            store.dispatcher.state.eventsFlow.collect(DispatchCollector(this@ProgressiveAdPlayer, 17))
        }
        // A new list is built with the forwarder appended. release removes the same instance with
        // the minus operator.
        player.listeners = player.listeners + listener
    }

    /**
     * The same instance is added to and removed from every item, so removeStatusListener always
     * matches what addStatusListener registered.
     */
    val statusListener = AdItemStatusListener(this, 1)

    override fun enqueue(item: ScheduledAdItem) {
        // Items whose status ButtonComposable.isTerminal reports are dropped before they enter the
        // queue.
        if (ButtonComposable.isTerminal(item.status)) {
            return
        }
        pendingItems.add(item)
        processNextItem()
    }

    override fun stop() {
        if (!isAdPlaying) {
            return
        }
        // stop and pause post the same task with argument 0, while play posts it with 1. The task
        // runs on the main handler, whereas completeItem runs on the calling thread.
        mainHandler.post(NorlaVoTask(player, 0))
        completeItem(true)
    }

    override fun pause() {
        if (!isAdPlaying) {
            return
        }
        mainHandler.post(NorlaVoTask(player, 0))
    }

    override fun play() {
        if (!isAdPlaying) {
            return
        }
        mainHandler.post(NorlaVoTask(player, 1))
    }

    fun emitAdStarted() {
        val item = currentItem ?: return

        // Locks the forwarder's monitor, the same one its @Synchronized onQuartile uses. This way
        // both start events are posted before quartiles begin to flow.
        synchronized(listener) {
            val duration = listener.timeService.duration
            val queue = item.queue
            val id = item.adItem.id

            listener.eventEmitter.post(
                AdBreakStarted(
                    adBreak = queue
                )
            )
            listener.eventEmitter.post(
                AdStarted(
                    adSourceType = AdSourceType.Progressive,
                    clientId = item.trackingSession?.title,
                    adOffset = 0,
                    adDuration = listener.player.player.duration,
                    duration = item.getResolvedTime(duration),
                    id = id,
                    adPosition = 0.0,
                    adSession = item.trackingSession
                )
            )
            listener.eventsEnabled = true
        }
    }

    fun completeItem(notify: Boolean) {
        val item = currentItem ?: return
        // Detaches the item's source event action before content playback is resumed.
        player.removeEventAction(item.sourceConfig)
        player.runOnPlayer(ReferenceDispatcher(1, this, ProgressiveAdPlayer::class.java, "onPlaybackFinished", "onPlaybackFinished(Lcom/bitmovin/player/api/event/PlayerEvent\$PlaybackFinished;)V", 0, 15))
        val duration = item.getResolvedTime(timeService.duration)
        val replaceContentDurations = item.adItem.replaceContentDuration
        // Converts the replace-content duration from seconds into the resume timeout. For example,
        // 15 becomes 15 seconds, and null becomes Duration.ZERO.
        val timeout = if (replaceContentDurations != null) replaceContentDurations.toDuration(
            DurationUnit.SECONDS
        ) else Duration.ZERO
        AnalyticsHolder.resumeContentPlayback(playbackService, store, playbackTimeProvider, duration, timeout, MetadataSupplier(this, 9))
        // The session and the queue are read before destroyCurrentItem, because that call sets
        // both to null.
        val adSession = item.trackingSession
        val adBreak = item.queue
        destroyCurrentItem()
        synchronized(listener) {
            // Finish events are posted only if emitAdStarted enabled events. An item that never
            // started posts nothing, and clearing the flag stops a second completion from posting
            // the events twice.
            if (listener.eventsEnabled) {
                listener.eventEmitter.post(AdBreakFinishedEvent(adSession = adSession))
                listener.eventEmitter.post(AdBreakFinished(adBreak = adBreak))
                listener.eventsEnabled = false
            }
        }
        player.notifyAdCallbacks()
        // stop passes true. The next queued item is then tried, and content resumes only if that
        // item did not produce a playing ad.
        if (notify) {
            processNextItem()
            if (!isAdPlaying) {
                resumePlayer()
            }
        }
    }

    fun destroyCurrentItem() {
        val item = currentItem
        if (item != null) {
            // Tears down every hook the player attached. The item is then marked DESTROYED, so a
            // later processNextItem skips it if it is ever queued again.
            item.removeStatusListener(statusListener)
            player.removeEventAction(item.sourceConfig)
            item.listeners.clear()
            currentItem?.trackingSession = null
            currentItem?.queue = null
            item.status = ads.AdBreakStatus.DESTROYED
            currentItem = null
        }
    }

    fun isPlayable(item: ScheduledAdItem): Boolean {
        // One random UUID serves as both the break id and the creative id.
        val uuid = UUID.randomUUID().toString()
        val adDuration = item.getResolvedTime(timeService.duration)
        val absoluteTimeoutAt = player.player.duration
        // Takes the entry at loadCount in the ad item's items list and casts it to AdItemModel to
        // get its title.
        val title = (item.adItem.items[item.loadCount] as AdItemModel).title
        val fileModels = listOf(
            AdModel(
                absoluteTimeoutAt = absoluteTimeoutAt,
                creativeModelId = uuid,
                title = title,
                conditionalSdkModelField2 = emptyList(),
            )
        )
        // Null when the item has no renderer. AdItemLoader.load sets a renderer on the items it
        // loads.
        val resolvedTime = item.renderer?.offset()
        val adBreakModel = DefaultAdBreak(
            adBreakId = uuid,
            scheduledAt = adDuration,
            ads = fileModels,
            resolvedTime
        )

        adLoader.invoke(adBreakModel)
        if (true) {
            // AdReadyTask is posted before processNextItem stores the item as current, so the task
            // runs later on the main handler's thread.
            mainHandler.post(AdReadyTask(this, item, adBreakModel, player, 8))
            return true
        }
        destroyCurrentItem()
        processNextItem()
        if (!isAdPlaying) {
            resumePlayer()
        }
        return false
    }

    fun resumePlayer() {
        PlayerSelectors.dispatchPlay(store, eventEmitter)
    }

    fun processNextItem() {
        // Only one item is handled at a time. Items that arrive meanwhile wait in pendingItems
        // until completeItem calls this method again.
        if (currentItem != null) {
            return
        }
        val item = pendingItems.poll()?:return

            when (item.status) {
                ads.AdBreakStatus.LOADING, ads.AdBreakStatus.LOADED -> item.addStatusListener(statusListener)
                // A PLAYING item becomes current only if isPlayable accepts it. Otherwise the
                // method returns and leaves currentItem as it was.
                ads.AdBreakStatus.PLAYING -> {
                    item.addStatusListener(statusListener)
                    if (!isPlayable(item)) {
                        return
                    }
                }

                ads.AdBreakStatus.DESTROYED, ads.AdBreakStatus.COMPLETED -> {
                    item.removeStatusListener(statusListener)
                    // Each finished item in the queue costs one level of recursion, and the
                    // recursion ends when an item is taken or the queue is empty.
                    return processNextItem()
                }

                else -> throw NoWhenBranchMatchedException()

            }
            currentItem = item
    }

    override fun release() {
        // Stops the store-event collection launched in init.
        scope.cancel()
        // Passes handler references for onSourceLoad, onPlaying and onPlaybackFinished to
        // player.runOnPlayer.
        player.runOnPlayer(ReferenceDispatcher(1, this, ProgressiveAdPlayer::class.java, "onSourceLoad", "onSourceLoad(Lcom/bitmovin/player/api/event/SourceEvent\$Load;)V", 0, 16))
        player.runOnPlayer(EventHandlerReference(1, this, ProgressiveAdPlayer::class.java, "onPlaying", "onPlaying(Lcom/bitmovin/player/api/event/PlayerEvent\$Playing;)Lkotlin/Unit;", 8, 5))
        player.runOnPlayer(ReferenceDispatcher(1, this, ProgressiveAdPlayer::class.java, "onPlaybackFinished", "onPlaybackFinished(Lcom/bitmovin/player/api/event/PlayerEvent\$PlaybackFinished;)V", 0, 17))
        player.listeners = player.listeners - listener
    }
}
