/*
 * Builds a session for one video view under a root session, identified by the root's value plus
 * the view id. Before it reports state, activity or expiry, it asks its ExpirationManager to check
 * expiration against a timeout read from the current config. Sent requests are passed up to the
 * root first and then to the manager.
 */
package com.npaw.core.sessions

import com.npaw.shared.core.sessions.Session

internal open class VideoSession(
    val viewId: Long,
    rootSession: Session,
) : Session(rootSession.config, rootSession) {

    /**
     * The manager is created once with the timeout known at construction. Later checks pass the
     * timeout again, so config changes still apply.
     */
    private val expirationManager: ExpirationManager? = ExpirationManager(
        session = this,
        timeoutMs = sessionTimeoutMs,
        maxDurationMs = DEFAULT_MAX_DURATION_SESSION_MS
    )

    val expirationReason: ExpirationManager.ExpirationReason?
        get() = expirationManager?.expirationReason

    override val state: State
        get() {
            expirationManager?.checkExpiration(sessionTimeoutMs)
            return super.state
        }

    /**
     * Joins the root's value and the view id with an underscore; for example, root "abc" and
     * viewId 7 give "abc_7".
     */
    override val value: String
        get() = "${root}_$viewId"

    override fun isActive(): Boolean {
        expirationManager?.checkExpiration(sessionTimeoutMs)
        return super.isActive()
    }

    override fun isExpired(): Boolean {
        expirationManager?.checkExpiration(sessionTimeoutMs)
        return super.isExpired()
    }

    override fun onRequestSent() {
        super.onRequestSent()
        expirationManager?.onRequestSent()
    }

    private val sessionTimeoutMs: Long
        get() {
            // videoTime takes priority over sessionTime. With videoTime null and sessionTime 120,
            // this gives 120 * 1000 = 120000 ms.
            val videoTimeSeconds = config.videoTime ?: config.sessionTime
            // A value of zero or below falls back to 120000 ms.
            return if (videoTimeSeconds > 0) videoTimeSeconds * 1000L else DEFAULT_SESSION_TIMEOUT_MS
        }

    companion object {
        private const val DEFAULT_SESSION_TIMEOUT_MS = 120_000L
        /**
         * 86400000 ms is 24 hours.
         */
        private const val DEFAULT_MAX_DURATION_SESSION_MS = 86400_000L
    }

}
