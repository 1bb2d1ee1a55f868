/*
 * Sets the analytics event name on an EventBuilder, chosen by the index fixed at construction. The
 * two shared instances cover season changes and favorites clicks.
 */
package app.contentdetail.show

import app.analytics4.EventBuilder
import kotlin.jvm.internal.Lambda

class TrackEventLambda(arity: Int, val eventIndex: Int) : Lambda<Unit>(arity), (EventBuilder) -> Unit {

    override fun invoke(track: EventBuilder) {
        when (this.eventIndex) {
            0 -> {
                track.name = "season.change"
            }
            else -> {
                track.name = "favorites.click"
            }
        }
    }

    companion object {
        @JvmField
        val seasonChange = TrackEventLambda(1, 0)

        @JvmField
        val favoritesClick = TrackEventLambda(1, 1)
    }
}
