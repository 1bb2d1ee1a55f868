package app.action

import app.analytics4.EventBuilder

/**
 * Fills an analytics event with the current user id; either a "vpn_detected" event for a screen
 * or an event named by the given text.
 */
class AnalyticsTrackLambda private constructor(
    private val mode: Int,
    private val viewModel: MainViewModel,
    private val event: String
) : Function1<EventBuilder, Unit> {

    /** Tracks "vpn_detected" for the given screen. */
    constructor(viewModel: MainViewModel, screen: String) : this(0, viewModel, screen)

    /** Tracks an event with the given name. */
    constructor(event: String, viewModel: MainViewModel) : this(1, viewModel, event)

    /**
     * Reads the user id when the event is built, not when the lambda is made.
     */
    override fun invoke(builder: EventBuilder) {
        when (mode) {
            // In this mode the stored text is the screen name, not the event name.
            0 -> {
                builder.name = "vpn_detected"
                builder.putProperty("User_ID", viewModel.mainActivityState.value.userId)
                builder.putProperty("screen", event)
            }
            else -> {
                // In this mode no screen property is added.
                builder.name = event
                builder.putProperty("User_ID", viewModel.mainActivityState.value.userId)
            }
        }
    }
}
