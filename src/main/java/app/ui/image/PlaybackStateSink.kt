/*
 * Forwards each value a flow emits to one of five receivers picked by tag: a painter's state, a
 * duration tracker, a state flow, an ad tracking handler or a playback processor. The receiver and
 * tag are fixed at construction and never change. emit does the work inline for each tag, while
 * getFunctionDelegate describes the same receiver and method as a function reference. equals and
 * hashCode are built on that reference, so two sinks count as equal when they forward to the same
 * method of the same receiver.
 */
package app.ui.image

import adevents.TrackingEvents
import ads.AdStates
import adtracking.AdTrackingHandler
import adtracking.SendTrackingEvent
import ad.tracking.AdClicked
import advertising.AdError
import advertising.AdEvent
import ad.tracking.AdLoaded
import ad.tracking.AdPaused
import ad.tracking.AdProgress
import ad.tracking.AdQuartile
import ad.tracking.AdResumed
import ad.tracking.AdSkipped
import ad.tracking.AdStarted
import ad.tracking.AdVolumeChanged
import ad.tracking.ClickEvent
import ad.tracking.CompleteEvent
import ad.tracking.ErrorEvent
import ad.tracking.FirstQuartileEvent
import ad.tracking.Fraction
import ad.tracking.ImpressionEvent
import ad.tracking.MidpointEvent
import ad.tracking.MuteEvent
import ad.tracking.PauseEvent
import ad.tracking.ProgressEvent
import ad.tracking.Quartile
import ad.tracking.ResumeEvent
import ad.tracking.SkipEvent
import ad.tracking.StartEvent
import ad.tracking.ThirdQuartileEvent
import ad.tracking.Time
import advertising.TrackingEvent
import ad.tracking.UnmuteEvent
import ad.tracking.ViewableImpressionEvent
import coil.compose.AsyncImagePainter
import player.events.DurationChangedEvent
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import playback.PlaybackProcessor
import sorting.EventComparator
import state.Playback
import app.live.sync.DurationHolder
import time.DurationTracker
import app.live.sync.LiveWindowInformation
import app.live.sync.WindowInformation

/**
 * Collects flow values into the handler chosen by [tag].
 */
class PlaybackStateSink(
    private val target: Any?,
    private val tag: Int,
) : FlowCollector<Any?>, FunctionAdapter {

    /**
     * The reference names the receiver's method for this tag. Its equality covers receiver, owner,
     * name and signature, which is what equals below relies on.
     */
    override fun getFunctionDelegate(): Function<*> = when (tag) {
        0 -> AdaptedFunctionReference(
            2,
            target as AsyncImagePainter,
            AsyncImagePainter::class.java,
            "updateState",
            "updateState(Lcoil/compose/AsyncImagePainter\$State;)V",
            4,
        )

        1 -> AdaptedFunctionReference(
            2,
            target as DurationTracker,
            DurationTracker::class.java,
            "updateLastKnownDuration",
            "updateLastKnownDuration(Lcom/bitmovin/player/core/time/WindowInformation;)V",
            4,
        )

        // MutableStateFlow.emit is already a suspending function taking one value, so it is
        // referenced directly. The other tags point at plain methods and are wrapped as adapted
        // references.
        2 -> FunctionReferenceImpl(
            2,
            target as MutableStateFlow<*>,
            MutableStateFlow::class.java,
            "emit",
            "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0,
        )

        3 -> AdaptedFunctionReference(
            2,
            target as AdTrackingHandler,
            AdTrackingHandler::class.java,
            "handleTrackingEvent",
            "handleTrackingEvent(Lcom/bitmovin/player/advertising/tracking/AdEvent;)V",
            4,
        )

        else -> AdaptedFunctionReference(
            2,
            target as PlaybackProcessor,
            PlaybackProcessor::class.java,
            "processPlaybackUpdate",
            "processPlaybackUpdate(Lcom/bitmovin/player/core/state/playback/Playback;)V",
            4,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (tag) {
            0 -> (target as AsyncImagePainter).updateState(value as AsyncImagePainter.State)

            1 -> {
                // A null window means the duration is unknown and is stored as -1.0. Otherwise
                // milliseconds become seconds, so 90000 gives 90.0.
                val info = value as WindowInformation?
                val tracker = target as DurationTracker
                val duration = if (info != null) info.durationMs / 1000.0 else -1.0
                val isLive = info is LiveWindowInformation
                val current = DurationHolder(duration, isLive)
                // Only a changed holder is stored and considered for an event, so repeated
                // identical windows are ignored.
                if (tracker.lastKnownDuration != current) {
                    val previous = tracker.lastKnownDuration
                    tracker.lastKnownDuration = current
                    val previousDuration = previous.duration
                    // A change is published only once a duration is known and the window isn't live.
                    if (previousDuration != -1.0 && !isLive) {
                        // A previously live window is reported as infinite. For example, going
                        // from live to a non-live window of 120000 ms publishes (Infinity, 120.0).
                        val event = DurationChangedEvent(
                            if (previous.isLive) Double.POSITIVE_INFINITY else previousDuration,
                            duration,
                        )
                        tracker.eventBus.publish(event)
                    }
                }
            }

            2 -> (target as MutableStateFlow<Double?>).emit(value as Double?)

            3 -> {
                val event = value as AdEvent
                val handler = target as AdTrackingHandler
                // Each ad event maps to the tracking events of one matching type, or to null when
                // there is nothing to send.
                val events: Iterable<*>? = when (event) {
                    is AdClicked -> TrackingEvents.ofType(event, ClickEvent::class)
                    is AdPaused -> TrackingEvents.ofType(event, PauseEvent::class)
                    is AdResumed -> TrackingEvents.ofType(event, ResumeEvent::class)
                    is AdStarted -> {
                        // Sorted impressions come first, then viewable impressions for this ad's
                        // id only, then start events, and they are launched in that order.
                        val impressions = TrackingEvents.ofType(event, ImpressionEvent::class)
                            .sortedWith(EventComparator(11))
                        val viewableImpressions = TrackingEvents.ofType(event, ViewableImpressionEvent::class)
                            .sortedWith(EventComparator(12))
                            .filter { (it as ViewableImpressionEvent).adId == event.adId }
                        impressions + viewableImpressions + TrackingEvents.ofType(event, StartEvent::class)
                    }

                    is AdSkipped -> TrackingEvents.ofType(event, SkipEvent::class)
                    is AdQuartile -> {
                        val type = when (event.quartile) {
                            Quartile.FIRST -> FirstQuartileEvent::class
                            Quartile.MIDPOINT -> MidpointEvent::class
                            Quartile.THIRD -> ThirdQuartileEvent::class
                            Quartile.COMPLETE -> CompleteEvent::class
                        }
                        TrackingEvents.ofType(event, type)
                    }

                    is AdVolumeChanged -> {
                        val muted = event.muted
                        // Nothing is tracked when the mute state did not change.
                        val type = if (muted == event.wasMuted) {
                            null
                        } else if (muted) {
                            MuteEvent::class
                        } else {
                            UnmuteEvent::class
                        }
                        if (type != null) TrackingEvents.ofType(event, type) else null
                    }

                    is AdError -> TrackingEvents.ofType(event, ErrorEvent::class)
                    is AdProgress -> TrackingEvents.ofType(event, ProgressEvent::class).filter { candidate ->
                        val progressEvent = candidate as ProgressEvent
                        val currentTime = event.currentTime
                        val previousTime = event.previousTime
                        // Progress that goes backwards or does not advance sends nothing.
                        if (previousTime != null && previousTime >= currentTime) {
                            return@filter false
                        }
                        val duration = event.duration
                        val previousFraction = if (previousTime != null) previousTime / duration else null
                        // Worked case: previousTime 10, currentTime 15, duration 30 give fractions
                        // of about 0.33 and 0.5. A Fraction offset of 0.5 fires but 0.25 does not,
                        // and a Time offset of 12 fires but 10 does not. On the first report
                        // previousTime is null, so every offset up to the current one fires.
                        val currentFraction = currentTime / duration
                        // Keeps the events whose offset lies in (previous, current].
                        when (val offset = progressEvent.offset) {
                            is Fraction -> (previousFraction == null || previousFraction < offset.value) &&
                                offset.value <= currentFraction

                            is Time -> (previousTime == null || previousTime < offset.seconds) &&
                                offset.seconds <= currentTime
                        }
                    }

                    is AdLoaded -> null
                }
                if (events != null) {
                    for (trackingEvent in events) {
                        // Each tracking event is sent in its own coroutine on the handler's scope,
                        // so emit returns without waiting for any send.
                        handler.scope.launch(
                            block = SendTrackingEvent(trackingEvent as TrackingEvent, event, handler, null),
                        )
                    }
                }
            }

            else -> {
                val playback = value as Playback
                val processor = target as PlaybackProcessor
                // Only PLAYING is examined. Every other playback state does nothing.
                when (playback) {
                    Playback.PLAYING -> {
                        if (AdStates.isActive(processor.sessionProvider.current().adStatus.state.value)) {
                            processor.player.config.enabled
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Any other object that is both a FlowCollector and a FunctionAdapter is compared by its
     * delegate, so a different collector type pointing at the same method of the same receiver
     * also counts as equal.
     */
    override fun equals(other: Any?): Boolean =
        if (other is FlowCollector<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    /**
     * The hash comes from the same delegate as equals, so equal sinks hash alike.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
