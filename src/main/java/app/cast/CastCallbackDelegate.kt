package app.cast

import androidx.compose.runtime.MutableState

class CastCallbackDelegate(
    private val primary: MutableState<CastEventListener>,
    private val fallback: MutableState<(() -> Unit)?>,
) : CastEventListener {
    /**
     * Session events and summaries are ignored here; only the device name, cast state and
     * cast-enabled check are forwarded.
     */
    override fun onConnectionInfo(info: CastConnectionInfo) {
    }

    override fun onSessionEnded(summary: CastSessionSummary) {
    }

    /**
     * Reads primary.value on every call, so replacing the state's listener takes effect without
     * rebuilding this delegate.
     */
    override fun onCastDeviceName(deviceName: String) {
        primary.value.onCastDeviceName(deviceName)
    }

    override fun onCastStateChanged(state: Int) {
        primary.value.onCastStateChanged(state)
    }

    override fun onCastEnabled(isConnected: Boolean): Boolean {
        // The primary listener gets first say; the fallback runs only when the primary did not
        // handle the event and isConnected is true.
        if (primary.value.onCastEnabled(isConnected)) return true
        // invoke() returns Unit, which is non-null, so this is true exactly when the fallback
        // existed and ran.
        return fallback.value?.takeIf { isConnected }?.invoke() != null
    }
}
