package app.ui.match

import app.analytics4.EventBuilder

object MatchScheduleTrackLambda : Function1<EventBuilder, Unit> {
    override fun invoke(p1: EventBuilder) {
        // Sets the event name and a fixed league property on the builder it is given.
        p1.name = "match_schedule_opened"
        p1.putProperty("league", "Laliga")
    }
}
