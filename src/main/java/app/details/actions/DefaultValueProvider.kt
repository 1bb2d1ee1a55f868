/*
 * Six shared no-argument providers, told apart by branch: branches 0 to 2 return Unit, and the
 * rest pass false or StatusType.UNKNOWN to b_2.j and return its result.
 */
package app.details.actions

import app.status.StatusType
import kotlin.jvm.internal.Lambda

class DefaultValueProvider(arity: Int, val branch: Int) : Lambda<Any>(arity), () -> Any {

    override fun invoke(): Any = when (branch) {
        0 -> Unit
        1 -> Unit
        2 -> Unit
        // b_2.j is called again on every invoke; the provider keeps no value of its own.
        3 -> androidx.compose.runtime.b_2.j(false)
        4 -> androidx.compose.runtime.b_2.j(StatusType.UNKNOWN)
        else -> androidx.compose.runtime.b_2.j(false)
    }

    companion object {
        @JvmField
        val emptyAction = DefaultValueProvider(0, 0)

        @JvmField
        val emptyCallback = DefaultValueProvider(0, 1)

        @JvmField
        val emptyHandler = DefaultValueProvider(0, 2)

        @JvmField
        val falseStateFactory = DefaultValueProvider(0, 3)

        @JvmField
        val unknownStatusFactory = DefaultValueProvider(0, 4)

        @JvmField
        val flagStateFactory = DefaultValueProvider(0, 5)
    }
}
