package app.cms.navigation

import prefetch.AuthRepositoryImpl

class FetchConfigLambda(private val repository: ConfigRepository) {

    /**
     * Throws ClassCastException unless accountRepository is an AuthRepositoryImpl.
     */
    suspend operator fun invoke(): Result<Any?> =
        (repository.accountRepository as AuthRepositoryImpl).fetchDeviceInfo()
}
