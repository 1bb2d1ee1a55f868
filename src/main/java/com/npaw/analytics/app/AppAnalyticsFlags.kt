/*
 * Reports whether the analytics session is currently active.
 */
package com.npaw.analytics.app

import com.npaw.analytics.session.Session

open class AppAnalyticsFlags(private val session: Session) {

    /**
     * True only after the session has started and before it expires.
     */
    val isStarted: Boolean
        get() = session.isStarted && !session.isExpired

}
