package app.auth

import app.coroutines.DispatcherWrapper

class LoadAccount(
    private val repository: FavoriteRepository,
) {
    /**
     * Fetches the account from the ISP info endpoint on the repository's dispatcher.
     */
    suspend operator fun invoke(): Result<Account> {
        return DispatcherWrapper.withContext(
            repository.localUserAuthDataSource,
        ) {
            repository.contentApi().getIspInfo()
        }
    }

}
