/*
 * Marks a session EXPIRED when too long has passed since its last request or since its first,
 * timed on the elapsedRealtime clock. onRequestSent records both times, and checkExpiration
 * compares them with timeoutMs and maxDurationMs. isExpired runs that check before it answers.
 * Nothing can expire before the first request, and the expired flag and reason are not reset here
 * once set.
 */
package com.npaw.core.sessions

import android.os.SystemClock
import com.npaw.shared.core.sessions.Session

class ExpirationManager(
    private val session: Session,
    private var timeoutMs: Long,
    private var maxDurationMs: Long
) {
    private var lastRequestTime: Long? = null
    private var firstRequestTime: Long? = null
    private var isExpired = false
    var expirationReason: ExpirationReason = ExpirationReason.NONE
        private set

    fun onRequestSent() {
        val currentTime = SystemClock.elapsedRealtime()
        if (firstRequestTime == null) {
            firstRequestTime = currentTime
        }
        synchronized(this) {
            lastRequestTime = currentTime
        }
    }

    fun checkExpiration(currentExpirationTimeoutMs: Long? = null) {
        synchronized(this) {
            // A passed timeout replaces timeoutMs for this check and every later one.
            currentExpirationTimeoutMs?.let { timeout ->
                if (timeout != timeoutMs) {
                    timeoutMs = timeout
                }
            }

            val currentTime = SystemClock.elapsedRealtime()
            val lastTime = lastRequestTime
            val firstTime = firstRequestTime

            when {
                // Idle is tested first, so it wins when both limits are exceeded. With timeoutMs
                // 30000, a last request at 10000 and now at 45000, the 35000 gap expires the
                // session, but a gap of exactly 30000 does not.
                lastTime != null && currentTime - lastTime > timeoutMs -> {
                    isExpired = true
                    expirationReason = ExpirationReason.IDLE
                    session.updateState(Session.State.EXPIRED)
                }
                firstTime != null && currentTime - firstTime > maxDurationMs -> {
                    isExpired = true
                    expirationReason = ExpirationReason.MAX_DURATION
                    session.updateState(Session.State.EXPIRED)
                }
            }
        }
    }

    fun isExpired(): Boolean {
        checkExpiration()
        return isExpired
    }

    enum class ExpirationReason {
        NONE,
        IDLE,
        MAX_DURATION
    }
}
