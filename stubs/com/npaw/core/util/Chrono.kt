// Stand-in for com.npaw.core.util.Chrono (NPAW/Youbora SDK), which Maven does not serve: a
// stopwatch in milliseconds with an offset added to what it measures.
package com.npaw.core.util

import android.os.SystemClock

open class Chrono {
    private var startTime: Long? = null
    private var stopTime: Long? = null
    private var offset: Long = 0

    fun start() {
        startTime = SystemClock.elapsedRealtime()
        stopTime = null
    }

    /** Stops the watch and answers the time measured, or -1 when it was never started. */
    fun stop(): Long {
        stopTime = SystemClock.elapsedRealtime()
        return getDeltaTime(reset = false)
    }

    fun setOffset(offset: Long) {
        this.offset = offset
    }

    /**
     * Time from start to stop (or to now while running) plus the offset; -1 when never started.
     * With [reset] the watch starts again from now.
     */
    fun getDeltaTime(reset: Boolean = true): Long {
        val start = startTime ?: return -1
        val delta = (stopTime ?: SystemClock.elapsedRealtime()) - start + offset
        if (reset) start()
        return delta
    }
}
