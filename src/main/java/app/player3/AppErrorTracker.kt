/*
 * Configures an analytics event builder as an "app_error" event carrying the stored throwable.
 */
package app.player3

import app.analytics4.EventBuilder

class AppErrorTracker(
    private val error: Throwable,
    private val variant: Int,
) : Function1<EventBuilder, Unit> {

    override fun invoke(event: EventBuilder) {
        event.name = "app_error"
        event.exception = error
    }
}
