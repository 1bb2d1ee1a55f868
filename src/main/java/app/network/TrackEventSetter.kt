/*
 * Names an analytics event for a connection change; only the two shared instances exist, and any
 * kind other than available yields the lost name.
 */
package app.network

import app.analytics4.EventBuilder

internal class TrackEventSetter private constructor(private val kind: Int) : Function1<EventBuilder, Unit> {

    override fun invoke(track: EventBuilder) {
        when (kind) {
            KIND_AVAILABLE -> track.name = "connection.available"
            else -> track.name = "connection.lost"
        }
    }

    companion object {
        private const val KIND_AVAILABLE = 0
        private const val KIND_LOST = 1

        val AVAILABLE = TrackEventSetter(KIND_AVAILABLE)
        val LOST = TrackEventSetter(KIND_LOST)
    }
}
