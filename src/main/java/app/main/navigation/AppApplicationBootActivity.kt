package app.main.navigation

import app.analytics4.EventBuilder
import app1001.common.domain.model.cms.ApplicationStatus

/** Fills the boot event sent once the splash has finished, with the status the app started in. */
class AppApplicationBootActivity(private val status: ApplicationStatus) : (EventBuilder) -> Unit {
    override fun invoke(event: EventBuilder) {
        event.name = "app.boot"
        event.putProperty("applicationStatus", status.name)
    }
}
