package app.cms.navigation

class FetchConfigLambda(private val repository: ConfigRepository) {

    /**
     * The device's registration, from the repository's remote source.
     */
    suspend operator fun invoke(): Result<Any?> =
        repository.accountRepository.fetchDeviceInfo()
}
