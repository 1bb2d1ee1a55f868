package app.action

import prefetch.AuthRepositoryImpl

/**
 * The cast throws ClassCastException if the repository is any other implementation.
 */
suspend fun MainViewModel.refreshDevice() {
    (accountGateway.accountRepository as AuthRepositoryImpl).registerDevice(deviceInfo)
}
