/*
 * A callback that does nothing, with one shared zero-argument instance.
 */
package app.contentdetail.show

import kotlin.jvm.internal.Lambda

class NoOpAction(arity: Int) : Lambda<Unit>(arity), () -> Unit {

    override fun invoke() {
    }

    companion object {
        @JvmField
        val instance = NoOpAction(0)
    }
}
