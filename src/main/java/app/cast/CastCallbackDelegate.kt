package app.cast

import androidx.compose.runtime.MutableState

class CastCallbackDelegate(
    private val primary: MutableState<CastEventListener>,
    private val fallback: MutableState<(() -> Unit)?>,
) : CastEventListener {
    /**
     * Session events and summaries are ignored here; only device, volume and back events are
     * forwarded.
     */
    override fun onSessionEvent(event: CastConnectionInfo) {
    }

    override fun onSessionSummary(summary: CastSessionSummary) {
    }

    /**
     * Reads primary.value on every call, so replacing the state's listener takes effect without
     * rebuilding this delegate.
     */
    override fun onDeviceSelected(deviceName: String) {
        primary.value.onDeviceSelected(deviceName)
    }

    override fun onVolumeChanged(volume: Int) {
        primary.value.onVolumeChanged(volume)
    }

    override fun onBackPressed(consumed: Boolean): Boolean {
        // The primary listener gets first say; the fallback runs only when the primary did not
        // handle the event and consumed is true.
        if (primary.value.onBackPressed(consumed)) return true
        // invoke() returns Unit, which is non-null, so this is true exactly when the fallback
        // existed and ran.
        return fallback.value?.takeIf { consumed }?.invoke() != null
    }
}
