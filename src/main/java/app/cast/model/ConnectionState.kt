package app.cast.model

/**
 * Connection state of the cast session, mapped from the framework's CastState.
 */
enum class ConnectionState {
    NOT_CONNECTED,
    CONNECTING,
    CONNECTED,
    NO_DEVICE_AVAILABLE,
    UNKNOWN,
}
