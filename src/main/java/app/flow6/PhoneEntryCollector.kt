/*
 * Suspends while collecting the view model's flow, passing each emission to a MultiStepCollector
 * built from both password callbacks and the optional router; it returns only when collection
 * ends.
 */
package app.flow6

import app.coroutines.flow.MultiStepCollector
import app.main.EnvRouteHandler
import app.signup.SignupViewModel

class PhoneEntryCollector(
    private val viewModel: SignupViewModel,
    private val onLoginWithPassword: (String) -> Unit,
    private val onProceedToCreatePassword: (String) -> Unit,
    private val router: EnvRouteHandler?
) {
    suspend operator fun invoke() {
        viewModel.flow.collect(
            MultiStepCollector(onLoginWithPassword, 8, onProceedToCreatePassword, router)
        )
    }
}
