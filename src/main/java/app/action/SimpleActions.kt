package app.action

/** Written for the first commit's `app/main/SimpleActionHandler` (kind 0), which sends it before popping the route: sign the user out. */
data object SignOutAction : FlowEvent

/** Written for the first commit's `app/main/SimpleActionHandler` (other kinds), which sends it before popping the route: reset. */
data object ResetAction : FlowEvent
