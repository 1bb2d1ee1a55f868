/*
 * Returns Unit for mode 0 and a fresh MutableState holding false for any other mode, each time it
 * is invoked.
 */
package app.settings3

import androidx.compose.runtime.mutableStateOf

class ConstantAction(private val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> Unit
        else -> mutableStateOf(false)
    }

    companion object {
        val FALSE_STATE_ACTION = ConstantAction(1)
        val UNIT_ACTION = ConstantAction(0)
    }
}
