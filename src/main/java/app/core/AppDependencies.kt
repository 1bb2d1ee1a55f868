package app.core

import app.cms.navigation.ConfigRepository
import app.content.pipeline.AccountGateway
import app.content.pipeline.PreferencesRepository
import app.utils.TaggedHolder

/**
 * The app-wide use cases the player view model takes, as the graph builds them (R8 merged them into
 * one class; kind 27 is the player's group and no member depends on it).
 */
class AppDependencies(
    val preferencesRepository: PreferencesRepository,
    configHolder: TaggedHolder,
    val accountGateway: AccountGateway,
    val userStore: Any?,
    kind: Int,
) {
    /** The configuration repository the graph wraps in TaggedHolder kind 21. */
    val configRepository = configHolder.payload as ConfigRepository

    /** The signed-in user's account. */
    val userRepository get() = accountGateway.accountRepository
}
