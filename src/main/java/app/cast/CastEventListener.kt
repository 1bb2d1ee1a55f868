package app.cast

/**
 * Receives the cast session events that [CastDelegate] and [CastSessionListener] report.
 */
interface CastEventListener {
    fun onSessionEnded(summary: CastSessionSummary)

    fun onCastDeviceName(deviceName: String)

    fun onCastStateChanged(state: Int)

    fun onConnectionInfo(info: CastConnectionInfo)

    /**
     * @return whether the listener handled the check.
     */
    fun onCastEnabled(isConnected: Boolean): Boolean
}
