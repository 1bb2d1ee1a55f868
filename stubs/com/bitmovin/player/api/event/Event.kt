// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.event

/** Base of everything the player emits. */
interface Event {
    val timestamp: Long
}

/** Receives events of one type (Java-style listener). */
fun interface EventListener<E : Event> {
    fun onEvent(event: E)
}
