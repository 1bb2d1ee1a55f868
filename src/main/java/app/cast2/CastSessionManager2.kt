/*
 * Routes listener registration and removal to the event emitter held by cafStateConverter. dispose
 * resets that converter first and then marks this instance disposed.
 */
package app.cast2

import android.os.Handler
import app.playback4.SourceProvider
import com.google.android.gms.cast.framework.CastContext
import eventbus.EventEmitter
import eventbus.EventListener2
import kotlin.reflect.KClass

class CastSessionManager2(
    private val castContext: CastContext,
    private val mainHandler: Handler,
    private val eventEmitter: EventEmitter,
    private val sourceProvider: SourceProvider,
    private val cafStateConverter: CastSessionManager,
    private val castSourcesMapper: CastSourcesMapper
) : CastControl {

    private var disposed = false



    fun <E : Any> removeAction(
        action: (E) -> Unit
    ) {
        cafStateConverter.eventEmitter.removeClassSubscriptions(action)
    }

    fun removeListener(eventListener: EventListener2) {
        // Removal matches by the bound onEvent reference, so passing the same listener object that
        // was given to addListenerForEvent finds its subscription.
        cafStateConverter.eventEmitter.removeClassSubscriptions(eventListener::onEvent)
    }

    fun <E : Any> addListener(eventClass: KClass<E>, action: (E) -> Unit) {
        cafStateConverter.eventEmitter.addClassSubscription(eventClass, action)
    }

    fun addListenerForEvent(eventClass: Class<*>, listener: EventListener2) {
        // Converts the Java class to its KClass, so this overload for Java callers subscribes the
        // same way addListener does.
        cafStateConverter.eventEmitter.addClassSubscription(eventClass.kotlin, listener::onEvent)
    }

    override fun dispose() {
        cafStateConverter.reset()
        disposed = true
    }
}
