/*
 * Casts the pair's updater and payload, then passes the payload to update; mismatched types throw
 * ClassCastException.
 */
package app.playback.events

import app.lifecycle.LifecycleUpdater
import holder.SentryPair

class SentryCaptureLambda(private val pair: SentryPair) {
    suspend operator fun invoke() {
        (pair.updater as LifecycleUpdater).update(pair.payload as io.sentry.protocol.a_2)
    }
}
