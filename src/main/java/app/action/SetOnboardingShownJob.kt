/*
 * Marks onboarding as shown in local auth data; the cast fails unless the repository is an
 * AuthRepositoryImpl.
 */
package app.action

import prefetch.AuthRepositoryImpl

class SetOnboardingShownJob(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        (viewModel.authRepository as AuthRepositoryImpl).localUserAuthDataSource.setUserOnboardingShown()
    }
}
