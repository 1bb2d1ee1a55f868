package modular

import kotlin.jvm.internal.Lambda

/** A function with no arguments that does nothing. */
class EmptyAction(arity: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? = Unit // Do absolutely nothing.

    companion object {
        @JvmField
        val INSTANCE = EmptyAction(0)
    }
}
