/*
 * Supplies a no-argument lambda that always returns false, shared as one preallocated instance.
 */
package app.focus

import kotlin.jvm.internal.Lambda

class AlwaysFalseSupplier(arity: Int) : Lambda<Boolean>(arity), () -> Boolean {
    override fun invoke(): Boolean = false

    companion object {
        val ALWAYS_FALSE = AlwaysFalseSupplier(0)
    }
}
