/*
 * Zero-argument callback that sends RetryLoad to the PageEventHandler. Every kind value, including
 * ones outside 0 to 2, takes a branch that does exactly this and returns Unit.
 */
package app.main

import app.page.RetryLoad
import app.page.ui.PageEventHandler
import kotlin.jvm.internal.Lambda

class UnitCallbackLambda(
    val handler: PageEventHandler,
    val kind: Int
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                handler.invoke(RetryLoad)
                Unit
            }
            1 -> {
                handler.invoke(RetryLoad)
                Unit
            }
            2 -> {
                handler.invoke(RetryLoad)
                Unit
            }
            else -> {
                handler.invoke(RetryLoad)
                Unit
            }
        }
    }
}
