/*
 * Zero-argument callback that sends TvLoginRetry to the TvLoginViewModel; both kind branches do
 * the same and return Unit.
 */
package app.main

import app.login.tv.TvLoginRetry
import app.login.tv.TvLoginViewModel
import kotlin.jvm.internal.Lambda

class UnitCallbackLambda2(
    val viewModel: TvLoginViewModel,
    val kind: Int
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                viewModel.onEvent(TvLoginRetry)
                Unit
            }
            else -> {
                viewModel.onEvent(TvLoginRetry)
                Unit
            }
        }
    }
}
