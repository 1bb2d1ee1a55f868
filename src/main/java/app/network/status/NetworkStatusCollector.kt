package app.network.status

import kotlinx.coroutines.delay
import app.fragment.helpers.MutableStateHolder3
import kotlin.time.Duration.Companion.seconds

class NetworkStatusCollector(
    val target: NetworkStatus,
    val stateFlow: MutableStateHolder3<NetworkStatus>,
    val indicator: MutableStateHolder3<IndicatorState?>
) {
    suspend fun run() {
        // The previous status is read before it is overwritten, so Online can tell a recovery.
        val value = stateFlow.value
        stateFlow.value = target
        when (target) {
            NetworkStatus.Offline -> {
                indicator.value = IndicatorState.Offline
            }

            NetworkStatus.Online -> {
                // Restored shows for five seconds only after Offline or Slow; Online after Online
                // clears it at once.
                if (value == NetworkStatus.Offline || value == NetworkStatus.Slow) {
                    indicator.value = IndicatorState.Restored
                    delay(5.seconds)
                    indicator.value = null
                } else {
                    indicator.value = null
                }
            }

            NetworkStatus.Slow -> {
                indicator.value = IndicatorState.Slow
                // Slow clears itself after five seconds, while Offline stays until the next
                // status.
                delay(5.seconds)
                indicator.value = null
            }
        }
    }
}
