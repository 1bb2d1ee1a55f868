/*
 * Base for restricted suspend lambdas with a fixed arity. Without a completion it prints as a
 * lambda via Reflection, and otherwise it prints as its continuation.
 */
package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class RestrictedSuspendLambda(
    public final override val arity: Int,
    completion: Continuation<Any?>?
) : RestrictedContinuationImpl(completion), FunctionBase<Any?> {
    public final override fun toString(): String =
        if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
