package app.ui.image

import kotlin.jvm.internal.Lambda

/**
 * Shared one-argument functions; [tag] selects the behaviour.
 */
class ConstantFunctions(arity: Int, private val tag: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * Tag 0 maps every value, null included, to Unit. Any other tag returns the value as passed.
     */
    override fun invoke(value: Any?): Any? = when (tag) {
        0 -> Unit
        else -> value
    }

    companion object {
        /** Ignores its argument. */
        @JvmField
        val DISCARD = ConstantFunctions(1, 0)

        /** Returns its argument unchanged. */
        @JvmField
        val IDENTITY = ConstantFunctions(1, 1)
    }
}
