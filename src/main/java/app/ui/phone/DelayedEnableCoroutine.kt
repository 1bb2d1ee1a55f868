package app.ui.phone

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Sets the state to true after a 100 ms delay.
 */
suspend fun CoroutineScope.delayedEnable(visibleState: MutableState<Boolean>) {
    // The state flips only after the delay; if the scope is cancelled during the 100 ms wait, it
    // stays false.
    delay(100L)
    visibleState.value = true
}
