// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.event

/** Base of everything the player emits; [timestamp] is when it was created (ms), the emitter may reset it. */
abstract class Event {
    var timestamp: Long = System.currentTimeMillis()
}

/** Receives events of one type (Java-style listener). */
fun interface EventListener<E : Event> {
    fun onEvent(event: E)
}
