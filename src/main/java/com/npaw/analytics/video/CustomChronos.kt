package com.npaw.analytics.video

import com.npaw.core.util.Chrono

import java.util.concurrent.ConcurrentHashMap

@Suppress("TooManyFunctions")
internal open class CustomChronos {

    // We use ConcurrentHashMap to ensure that the getPayload() method does not throw
    // ConcurrentModificationException when iterating over chronosMap
    // while the map is being modified from a different thread.
    // ConcurrentHashMap provides thread-safe operations and allows safe iteration without
    // external synchronization.

    // Additionally, each Chrono is only accessed while synchronized on that Chrono.
    // This ensures that concurrent modifications and reads of the Chrono's internal fields are safe.

    private val chronosMap = ConcurrentHashMap<String, Chrono>()

    fun setDuration(name: String, durationMs: Int) {
        // Empty names and non-positive durations are ignored and leave any existing entry alone.
        if (name.isEmpty()) return
        if (durationMs <= 0) return

        val chrono = Chrono()
        synchronized(chrono) {
            chrono.start()
            // Starting and stopping at once gives a tiny elapsed time, and the offset makes up the
            // rest; e.g. 2 ms elapsed and 500 requested sets an offset of 498.
            chrono.setOffset(durationMs - chrono.stop())
        }

        chronosMap[name] = chrono
    }

    fun start(name: String) {
        if (name.isEmpty()) return

        val newChrono = Chrono()
        // putIfAbsent keeps an existing chrono, so a repeated start restarts that same instance
        // rather than replacing it.
        val chrono = chronosMap.putIfAbsent(name, newChrono) ?: newChrono
        synchronized(chrono) {
            chrono.start()
        }
    }

    fun stop(name: String) {
        if (name.isEmpty()) return

        // Stopping a name that was never started does nothing.
        val chrono = chronosMap[name] ?: return
        synchronized(chrono) {
            chrono.stop()
        }
    }

    fun remove(name: String) {
        if (name.isEmpty()) return

        chronosMap.remove(name)
    }

    fun getPayload(): Map<String, Long> {
        if (chronosMap.isEmpty()) return emptyMap()

        val ret = mutableMapOf<String, Long>()
        chronosMap.entries.map {
            val (k, v) = it
            // Reading uses reset = false, so getPayload never changes the chronos, and negative
            // deltas are reported as 0.
            val deltaTime = synchronized(v) { v.getDeltaTime(reset = false).coerceAtLeast(minimumValue = 0) }
            k to deltaTime
        }.forEach { (k, v) -> ret[k] = v }
        return ret
    }

    fun reset() {
        chronosMap.clear()
    }
}
