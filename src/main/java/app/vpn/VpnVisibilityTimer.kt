/*
 * Sets a Compose visibility state and, when shown, clears it after durationSeconds, e.g. 5 keeps
 * it visible for 5000 ms.
 */
package app.vpn

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import timber.log.Timber

class VpnVisibilityTimer(private val visible: Boolean,private val durationSeconds: Long,private val visibleState: MutableState<Boolean>) {

    suspend fun run(scope: CoroutineScope) {
        visibleState.value = visible
        if(visible){
            // If the calling coroutine is cancelled during the delay, the state stays true.
            delay(durationSeconds*1000)
            visibleState.value = false
        }
        Timber.tag("Vpn manager")
        Timber.d("visibility ${visibleState.value}")
    }
}
