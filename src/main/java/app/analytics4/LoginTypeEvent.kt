package app.analytics4

/**
 * Setup for the event that names how the user logged in ("password", "qr", "magic_link",
 * "firebase"), sent beside TRACK_LOGIN.
 */
fun trackLoginTypeEvent(authMethod: String): (EventBuilder) -> Unit = { builder ->
    builder.name = "login_completed"
    builder.putProperty("auth_method", authMethod)
}
