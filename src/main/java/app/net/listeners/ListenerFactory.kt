/*
 * Gives every call the single EventListener passed in, so all calls share one listener.
 */
package app.net.listeners

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.EMPTY_BYTE_ARRAY

class ListenerFactory(val listenerFactory: EventListener) : EventListener.Factory {

    override fun create(call: Call): EventListener = EMPTY_BYTE_ARRAY.let { listenerFactory }
}
