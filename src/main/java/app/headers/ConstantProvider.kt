package app.headers

import kotlin.jvm.internal.Lambda

/**
 * No-op handler that returns [Unit].
 *
 * [zeroArity] is the builder's default handler, [oneArity] the handle's default close handler.
 */
class ConstantProvider(arity: Int, @JvmField val constantType: Int) : Lambda<Any>(arity), () -> Any {

    /**
     * Both constantType values return Unit, so the two shared instances behave the same. Only the
     * field tells them apart.
     */
    override fun invoke(): Any = when (constantType) {
        0 -> Unit
        else -> Unit
    }

    companion object {
        @JvmField
        val zeroArity = ConstantProvider(0, 0)

        @JvmField
        val oneArity = ConstantProvider(0, 1)
    }
}
