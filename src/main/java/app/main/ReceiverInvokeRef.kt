/*
 * Calls navigateBack on the bound receiver, which must be an AppNavigator. Both kind branches,
 * which cover every int value, do the same thing and return Unit.
 */
package app.main

import app.navigation3.AppNavigator
import kotlin.jvm.internal.FunctionReferenceImpl

class ReceiverInvokeRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (receiver as AppNavigator).navigateBack()
                Unit
            }
            else -> {
                (receiver as AppNavigator).navigateBack()
                Unit
            }
        }
    }
}
