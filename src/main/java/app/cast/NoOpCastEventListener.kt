package app.cast

/**
 * No-op implementation of [CastEventListener].
 *
 * All callbacks are implemented as no-ops.
 */
class NoOpCastEventListener : CastEventListener {
    /**
     * No-op handler for finished cast sessions.
     *
     * @param summary Summary of the completed cast session ignored by this implementation.
     */
    override fun onSessionEnded(summary: CastSessionSummary) {
        // no-op
    }

    /**
     * No-op handler for connected device name updates.
     *
     * @param deviceName Friendly device name ignored by this implementation.
     */
    override fun onCastDeviceName(deviceName: String) {
        // no-op
    }

    /**
     * No-op handler for cast state transitions.
     *
     * @param state Cast framework state constant ignored by this implementation.
     */
    override fun onCastStateChanged(state: Int) {
        // no-op
    }

    /**
     * No-op handler for started cast connections.
     *
     * @param info Connection metadata ignored by this implementation.
     */
    override fun onConnectionInfo(info: CastConnectionInfo) {
        // no-op
    }

    /**
     * No-op handler for the Cast enabled check.
     *
     * @param isConnected Whether Cast is currently connected ignored by this implementation.
     * @return Always `false`.
     */
    override fun onCastEnabled(isConnected: Boolean) = false
}
