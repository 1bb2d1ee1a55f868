/*
 * Sets a fixed event name and a fixed league property on each event builder passed in.
 */
package app.ui.match

import app.analytics4.EventBuilder

object MatchScheduleTrackLambda : Function1<EventBuilder, Unit> {
    override fun invoke(event: EventBuilder) {
        event.name = "match_schedule_opened"
        event.putProperty("league", "Laliga")
    }
}
