package startup

import app.action.FlowEvent

/** Event sent when the launcher activity is destroyed. */
data object ActivityDestroyed : FlowEvent
