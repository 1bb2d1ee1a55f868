/*
 * A zero-argument function object whose result depends only on its mode. Modes 0 to 4, 6 and 8
 * return Unit. Every other mode returns a MutableState holding true. The companion keeps one
 * shared instance for each mode from 0 to 9.
 */
package app.ui.compose2

import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.internal.Lambda

class ConstantSupplier(arity: Int, @JvmField val mode: Int) : Lambda<Any>(arity), () -> Any {
    override fun invoke(): Any = when (mode) {
        // Any mode not listed, including negatives and values above 9, takes the else branch. Each
        // call builds a new state object.
        0, 1, 2, 3, 4, 6, 8 -> Unit
        else -> mutableStateOf(true)
    }

    companion object {
        @JvmField
        val unitAction0 = ConstantSupplier(0, 0)

        @JvmField
        val unitAction1 = ConstantSupplier(0, 1)

        @JvmField
        val unitAction2 = ConstantSupplier(0, 2)

        @JvmField
        val unitAction3 = ConstantSupplier(0, 3)

        @JvmField
        val unitAction4 = ConstantSupplier(0, 4)

        @JvmField
        val trueState5 = ConstantSupplier(0, 5)

        @JvmField
        val unitAction6 = ConstantSupplier(0, 6)

        @JvmField
        val trueState7 = ConstantSupplier(0, 7)

        @JvmField
        val unitAction8 = ConstantSupplier(0, 8)

        @JvmField
        val trueState9 = ConstantSupplier(0, 9)
    }
}
