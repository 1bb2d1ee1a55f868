/*
 * Plays queued ad breaks on the ad player and then hands control back to the main content. enqueue
 * appends to a first-in-first-out queue and starts a single coroutine that drains it. Each break
 * is loaded and its ads are played one by one; for each ad, prepareAdSource suspends until
 * AdSession calls the installed adCallback with an AdPlaybackResult. An ad that fails before
 * playback falls back to the break's ad buffet, and a skip can cut a break short. After the last
 * break, the main content resumes at that break's position; AdSession holds the shared per-ad
 * state (current ad, source, callback and the failed flag).
 */
package ad.model

import ad.tracking.AdSkipped
import ad.tracking.EventHub
import ads.AdPlaybackController
import ads.ScheduledAdItem
import adbreak.loading.loadAdBreak
import ad.AdModel
import app.advertising.AdType
import app.content.resumeMainContent
import app.coroutines.CoroutineScopes
import app.playback3.ErrorCategory2
import app.playback3.ErrorCode
import app.playback4.PlaybackSource
import app.player.actions.startPlayback
import app.player.state.PlaybackTerminationReason
import app.player2.PlayerDelegate
import app.player3.SourceUtils
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import coroutine.AdCoroutineScope
import eventbus.AdContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import player.events.AdBreakFinished
import player.events.AdBreakStarted
import player.events.AdSkippedEvent
import player.events.LoadedEvent
import player.events.PlaybackFinishedEvent
import player.events.PlayerErrorEvent
import player.events.PlayingEvent
import player.events.SourceErrorEvent
import player.events.Warning
import sourceconfig.parseSourceConfig
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Plays queued ad breaks one after another on the ad player and resumes the main content afterwards.
 */
internal class AdScheduler(
    private val adSession: AdSession,
    private val mainContent: PlaybackControls,
    private val adContext: AdContext,
    private val playerBridge: PlayerDelegate,
    private val adEventConsumer: EventHub,
    private val eventCallback: Function1<*, *>,
    coroutineScope: AdCoroutineScope
) : AdPlaybackController {

    /**
     * Cancelled in release, which stops the drain coroutine launched by enqueue.
     */
    private val scope = CoroutineScopes.createChildScope(coroutineScope, null)
    private var activeJob: Job? = null
    /**
     * Holds items waiting to be loaded; drainQueue takes from the front, so a break enqueued while
     * another plays is picked up by the same drain loop.
     */
    private val pendingAdQueue = ArrayDeque<ScheduledAdItem>()

    private var playing = false
    override fun isPlaying(): Boolean = playing

    /**
     * Enqueue ad; start draining if idle.
     */
    override fun enqueue(item: ScheduledAdItem) {
        // addLast combined with removeFirst in drainQueue makes the queue first-in-first-out, so
        // breaks play in the order they were enqueued.
        pendingAdQueue.addLast(item)
        // Only one drain coroutine runs at a time; while it is active, the new item is left in the
        // queue for its loop to reach.
        if (activeJob?.isActive == true) {
            return
        }
        activeJob = scope.launch {
            playing = true
            drainQueue()
        }
    }

    private var skipping = false
    override fun skip() {
        val session = adSession
        val ad = session.currentAd ?: return
        val sessionPlayer = session.playerBridge
        val currentPosition = sessionPlayer.player.currentTime
        // A missing skip offset becomes infinity, so such an ad can never be skipped: with
        // position 12.0 and offset 5.0 the skip goes ahead, but with no offset it is refused with
        // a warning.
        val skipTime = ad.skipOffset() ?: Double.POSITIVE_INFINITY
        val context = session.adContext
        if (currentPosition < skipTime) {
            val errorEvent = Warning(ErrorCategory2.AdvertisingGeneral, "Unable to skip ad: Ad is not skippable.")
            context.eventEmitter.emit(errorEvent)
            return
        }
        val adHolder = context.adState?.adHolder
        if (adHolder != null) {
            context.eventEmitter.emit(AdSkippedEvent(adHolder.ad))
        }
        val uiEvent = AdSkipped(ad)
        session.adEventConsumer.post(uiEvent)
        // Unregistering clears currentAd, so pause, play and a second skip become no-ops, and
        // later player events for this ad are ignored.
        session.unregisterListeners()
        sessionPlayer.stop()
        // Resumes the coroutine suspended in prepareAdSource with the same result as a normal
        // finish, so playAdItem does not try a buffet fallback.
        session.adCallback(WebUiHost)
        // Read by playAdBreak after the current ad returns, to decide whether the rest of the
        // break is dropped.
        skipping = true
    }

    private suspend fun playAdBreak(scheduledItem: ScheduledAdItem, adBreakData: BitmovinAdBreak) {
        skipping = false
        val adItemData = scheduledItem.adItem
        // Any holder left from a previous ad is cleared before the new break's state replaces it.
        if (adContext.adState?.adHolder != null) {
            adContext.clearAdState()
        }
        adContext.adState = AdState(
            adBreak = adBreakData,
            adItem = adItemData,
            adHolder = null,
        )
        val bus = adContext.eventEmitter
        bus.emit(AdBreakStarted(adBreakData))

        for (ad in adBreakData.ads) {
            playAdItem(scheduledItem, ad, adBreakData.adBuffet)
            // A skip ends the whole break only for AdBreak items: in a break of three ads skipped
            // during the first, the other two are not played, while for other item types the loop
            // goes on to the next ad.
            if (skipping && scheduledItem.adItem.type == AdType.AdBreak) break
        }
        skipping = false
        // AdBreakFinished is emitted only if adState is still set after the ads have run.
        adContext.adState?.let { bus.emit(AdBreakFinished(it.adBreak)) }
    }

    private suspend fun fetchAdBreak(scheduledItem: ScheduledAdItem): BitmovinAdBreak? {
        val loadedBreak = loadAdBreak(scheduledItem)
        if (loadedBreak == null) {
            val errorEvent = SourceErrorEvent(ErrorCode.General, "Cannot play ad: Ad break not loaded", null)
            adContext.onError(errorEvent)
            return null
        }

        // A break without ads is dropped silently, unlike a break that failed to load, which is
        // reported through onError.
        if (loadedBreak.ads.isEmpty()) return null
        return loadedBreak as BitmovinAdBreak
    }

    private suspend fun drainQueue() {
        val playedAdBreaks = ArrayList<BitmovinAdBreak>()
        // The flow is cold and collected sequentially, so the next break is loaded only after the
        // previous one has finished playing, and items enqueued meanwhile are still seen by the
        // while loop.
        flow {
            while (pendingAdQueue.isNotEmpty()) {
                val scheduledItem = pendingAdQueue.removeFirst()
                val adBreak = fetchAdBreak(scheduledItem) ?: continue
                emit(scheduledItem to adBreak)
            }
        }.collect { (scheduledItem, adBreak) ->
            playAdBreak(scheduledItem, adBreak)
            playedAdBreaks.add(adBreak)
        }

        // Only the last played break decides how content resumes: it continues at that break's
        // position, with replaceContentDuration (0.0 if absent) as a timeout, so 15.0 becomes 15
        // seconds.
        val lastAdBreak = playedAdBreaks.lastOrNull()
        val content = mainContent
        // If every break failed to load or was empty, the main content is not resumed and the ad
        // player is not unloaded.
        if (lastAdBreak != null) {
            val replaceTime = lastAdBreak.replaceContentDuration ?: 0.0
            val timeout = replaceTime.toDuration(DurationUnit.SECONDS)
            resumeMainContent(
                content.playbackService,
                content.store,
                content.timeline,
                lastAdBreak.position,
                timeout
            ) { content.onContentResumed() }
            playerBridge.unload()
        }
        playing = false

        val store = content.store
        // Playback is started again unless the main content has already finished.
        if (store.getPlaybackState().playbackStatus.state.value != PlaybackTerminationReason.Finished) {
            startPlayback(store, content.eventEmitter)
        }
    }

    /**
     * Plays the ad; when it fails before playback, falls back to ads from the ad buffet until one plays.
     */
    private suspend fun playAdItem(
        scheduledItem: ScheduledAdItem,
        ad: AdModel,
        adBuffet: AdBuffet
    ) {
        var result = prepareAdSource(scheduledItem, ad)
        // WebUiHost means the ad finished or was skipped, and PlayedUntilError means it failed
        // after starting and is reported without a fallback. Only FailedBeforePlayback tries
        // buffet ads, one per iteration, until one plays or the buffet has none left.
        while (true) {
            when (result) {
                is WebUiHost -> return
                is PlayedUntilError -> {
                    adContext.onError(result.error)
                    return
                }
                is FailedBeforePlayback -> {
                    val fallbackAd = adBuffet.nextAd()
                    if (fallbackAd == null) {
                        adContext.onError(result.error)
                        return
                    }
                    val warning = Warning(
                        ErrorCategory2.AdvertisingGeneral,
                        "Unable to play back ad: Falling back to ad from ad buffet"
                    )
                    adContext.eventEmitter.emit(warning)
                    fallbackAd.toString()
                    result = prepareAdSource(scheduledItem, fallbackAd)
                }
            }
        }
    }

    private suspend fun prepareAdSource(
        scheduledAdItem: ScheduledAdItem,
        linearAd: AdModel
    ): AdPlaybackResult {
        // activeLinearAd and the started/finished notifications bracket the suspension, marking
        // the span during which this ad owns the ad player.
        scheduledAdItem.activeLinearAd = linearAd
        adEventConsumer.onLinearAdStarted(linearAd)

        // Suspends until the ad session reports how playback of this ad ended
        val result = suspendCoroutine<AdPlaybackResult> { continuation ->
            val onResult: (AdPlaybackResult) -> Unit = continuation::resume
            val session = adSession
            session.currentAd = linearAd
            // failed turns true on PlayingEvent; resetting it here makes an error that comes
            // before playback counts as FailedBeforePlayback for this ad.
            session.failed = false
            session.adCallback = onResult

            val mediaFileUrl = linearAd.mediaFileUrl()
            val producedSource: PlaybackSource? = if (mediaFileUrl == null) {
                null
            } else {
                // Known MIME types map straight to a source type; any other or missing type goes
                // through parseSourceConfig, and a URL it rejects is tried as progressive.
                val sourceType = when (linearAd.getData()?.mimeType()) {
                    "application/dash+xml" -> SourceType.Dash
                    "application/x-mpegURL" -> SourceType.Hls
                    "application/vnd.ms-sstr+xml" -> SourceType.Smooth
                    "video/3gpp", "video/mp4", "video/webm" -> SourceType.Progressive
                    else -> null
                }
                val sourceConfig = if (sourceType == null) {
                    try {
                        parseSourceConfig(mediaFileUrl)
                    } catch (e: IllegalArgumentException) {
                        SourceConfig(mediaFileUrl, SourceType.Progressive)
                    }
                } else {
                    SourceConfig(mediaFileUrl, sourceType)
                }
                SourceUtils.createSource(sourceConfig)
            }
            session.adSource = producedSource

            if (producedSource == null) {
                val errorEvent = SourceErrorEvent(
                    ErrorCode.General,
                    "Unable to play back ad: Ad $linearAd could not be prepared for playback.",
                    null
                )
                // Without a media URL the continuation is resumed right away, inside the
                // suspendCoroutine block, so the buffet fallback runs without touching the player.
                onResult(FailedBeforePlayback(errorEvent))
            } else {
                // Handlers are subscribed before load, so neither LoadedEvent (which starts the
                // player) nor early errors are missed; errors from both the source and the player
                // go to onAdPlaybackError.
                producedSource.subscribeEvent(LoadedEvent::class, session::onAdSourceLoaded)
                producedSource.subscribeEvent(SourceErrorEvent::class, session::onAdPlaybackError)

                val sessionPlayer = session.playerBridge
                sessionPlayer.subscribeEvent(PlaybackFinishedEvent::class, session::onPlaybackFinished)
                sessionPlayer.subscribeEvent(PlayerErrorEvent::class, session::onAdPlaybackError)
                sessionPlayer.subscribeEvent(PlayingEvent::class, session::onPlaying)

                sessionPlayer.load(producedSource)
            }
        }

        scheduledAdItem.activeLinearAd = null
        adEventConsumer.onLinearAdFinished(linearAd)
        return result
    }

    override fun release() {
        // Disposing stops the ad player and unregisters handlers before the queue is emptied and
        // the drain coroutine cancelled.
        adSession.dispose()
        pendingAdQueue.clear()
        scope.cancel()
    }

    override fun pause() {
        val session = adSession
        if (session.currentAd == null) return
        session.playerBridge.pause()
    }

    override fun play() {
        val session = adSession
        if (session.currentAd == null) return
        session.playerBridge.play()
    }
}
