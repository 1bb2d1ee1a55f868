package app.content.pipeline

import app.account.AccountRepository
import kotlinx.coroutines.flow.map

/**
 * The account use cases of the view models over one account repository (R8 merged them into this
 * class; kind tells which use case the graph built, and no member depends on it).
 */
class AccountGateway(val accountRepository: AccountRepository, kind: Int) {

    val credentials get() = accountRepository.userCredentials.value

    val authState get() = accountRepository.authState.value

    fun observeAuthState() = accountRepository.authState

    /** Whether someone is signed in, following each change of the session. */
    fun getStateFlow() = accountRepository.authState.map { it.isLoggedIn }
}
