package com.npaw.shared.core.nqs

import androidx.annotation.Keep

/**
 * Times are in seconds; the millisecond getters multiply by 1000, e.g. beatTime 30 gives 30000.
 */
@Keep
open class Config(
    open val host: String = "",
    open val token: String? = null,
    open val pingTime: Int = DEFAULT_PING_TIME,
    open val beatTime: Int = DEFAULT_BEAT_TIME,
    open val sessionTime: Int = DEFAULT_SESSION_TIME,
    open val cdnBalancer: Int = 1,
    /**
     * Custom value for checking if the sessions is expired,
     * only used internally for video sessions
     */
    open val videoTime: Int? = null
){
    /**
     * Defaults: ping 5 s, beat 30 s, session 120 s.
     */
    companion object {
        private const val DEFAULT_PING_TIME = 5
        private const val DEFAULT_BEAT_TIME = 30
        private const val DEFAULT_SESSION_TIME = 120
    }

    fun getBeatTimeMS() = beatTime * 1000L

    fun getPingTimeMS() = pingTime * 1000L
}
