/*
 * Registers device info through the auth repository, which must be an AuthRepositoryImpl.
 */
package app.action

import prefetch.AuthRepositoryImpl

suspend fun MainViewModel.refreshDevice() {
    (authRepository as AuthRepositoryImpl).registerDevice(deviceInfo)
}
