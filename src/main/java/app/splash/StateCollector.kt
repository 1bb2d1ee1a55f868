package app.splash

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects into a Compose boolean state; the kind picks how values are read.
 */
class StateCollector(val state: MutableState<Boolean>, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Kind 0 sets the state once the splash event arrives; other kinds mirror the emitted value
            0 -> if ((value as SplashEvent) == SplashEvent) {
                state.value = true
            }
            else -> {
                // Any kind other than 0 expects Boolean values; anything else throws
                // ClassCastException.
                val flag = value as Boolean
                state.value = flag
            }
        }
    }
}
