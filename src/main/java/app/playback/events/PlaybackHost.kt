/*
 * Wraps an ad request handler, delegating to it and adding a suspending entry point. Each element
 * sent to eventChannel runs hasPendingEvents in the given scope. That method prefers the store's
 * settings for a load request and otherwise uses its current source for an event request. It
 * suspends until the delegate reports success or error and returns true or false.
 */
package app.playback.events

import ads.module.AdRequestHandler
import ads.module.AdStateCallback
import ads.module.CompletionCallback
import ads.module.ErrorCallback
import analytics.dtos.AdConfig
import analytics.dtos.AnalyticsEvent
import app.support.util.AppUtils2
import cache.SessionStore
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PlaybackHost(scope: CoroutineScope, private val delegate: AdRequestHandler, private val dataSource: SessionStore): AdStateCallback, AdRequestHandler by delegate {
    @JvmField val eventChannel = AppUtils2.createChannel<Unit>(-1)
    init {
        eventChannel.consumeAsFlow().onEach {
            hasPendingEvents()
        }.launchIn(scope)
    }

    /**
     * Returns false at once when the store has neither settings nor a current source. If the
     * delegate never calls either callback, the coroutine stays suspended; if it calls both, the
     * second resume throws IllegalStateException.
     */
    suspend fun hasPendingEvents(): Boolean {
        val settings = dataSource.settings
        if (settings != null) {
            return suspendCoroutine { continuation ->
                requestLoad(settings, {
                    continuation.resume(true)
                }, {
                    continuation.resume(false)
                })
            }
        }
        val currentSource = dataSource.currentSource
        return if (currentSource != null) {
            suspendCoroutine { continuation ->
                requestEvent(currentSource, {
                    continuation.resume(true)
                }, {
                    continuation.resume(false)
                })
            }
        } else {
            false
        }
    }

    /**
     * The wrapper returns null without calling onComplete when none was given, so the delegate
     * always receives a non-null completion lambda.
     */
    override fun requestLoad(eventData: AdConfig, onComplete: CompletionCallback?, onError: ErrorCallback?) {
        delegate.requestLoad(eventData, sentryCaptureForLambda@{ response ->
            if (onComplete == null) return@sentryCaptureForLambda null
            onComplete(response)
        }, onError)
    }

    override fun requestEvent(eventData: AnalyticsEvent, onComplete: CompletionCallback?, onError: ErrorCallback?) {
        delegate.requestEvent(eventData, sentryCaptureForLambda@{ response ->
            if (onComplete == null) return@sentryCaptureForLambda null
            onComplete(response)
        }, onError)
    }

    /**
     * Submits without callbacks, so the outcome is never reported back.
     */
    override fun submitLoad(eventData: AdConfig) {
        requestLoad(eventData, null, null)
    }

    override fun submitEvent(eventData: AnalyticsEvent) {
        requestEvent(eventData, null, null)
    }
}
