/*
 * Moves shared Compose state to a target network status and drives a short-lived connection
 * indicator from that transition.
 */
package app.network.status

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import connectivity.ConnectionStatus
import kotlin.time.Duration.Companion.seconds

class NetworkStatusCollector(
    val target: NetworkStatus,
    val stateFlow: MutableState<NetworkStatus>,
    val indicator: MutableState<ConnectionStatus?>
) {
    /**
     * Reads the old status first: Online after Offline or Slow shows Restored for five seconds and
     * then clears it, while any other transition clears it at once.
     */
    suspend fun run() {
        val value = stateFlow.value
        stateFlow.value = target
        when (target) {
            NetworkStatus.Offline -> {
                indicator.value = ConnectionStatus.Offline
            }

            NetworkStatus.Online -> {
                if (value == NetworkStatus.Offline || value == NetworkStatus.Slow) {
                    indicator.value = ConnectionStatus.Restored
                    delay(5.seconds)
                    indicator.value = null
                } else {
                    indicator.value = null
                }
            }

            NetworkStatus.Slow -> {
                indicator.value = ConnectionStatus.Slow
                // Cancellation during the delay leaves the indicator set; Offline is never cleared
                // here.
                delay(5.seconds)
                indicator.value = null
            }
        }
    }
}
