package app.content.pipeline

import app.account.AccountRepository

/**
 * Account-state use cases over one account repository (R8 merged them into this class); kind 7
 * reads the device's family (safe) mode, every other kind the signed-in state after a sync.
 */
class RepositoryGateway(val accountRepository: AccountRepository, private val kind: Int) {

    suspend fun fetchAccountState(): Result<Boolean> =
        if (kind == 7) accountRepository.fetchSafeModeValue("")
        else runCatching { accountRepository.isLoggedInAndSync() }

    /** Turns family (safe) mode of this device on or off. */
    suspend fun setEnabled(enabled: Boolean) = accountRepository.setSafeMode(enabled)
}
