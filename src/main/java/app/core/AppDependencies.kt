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

    /** Player state changes posted to the player from elsewhere in the app. */
    val eventBus = app.player3.PlayerEventChannel<app.player3.PlayerStateChange>()

    /** The app's preferences store, as the graph wraps it (ValueWrapper kind 26 around TaggedHolder kind 6). */
    val preferences get() = ((userStore as app.cast.playback.ValueWrapper).value as TaggedHolder).payload as app.coroutines.flow.AppPreferences

    /** The signed-in user's account. */
    val userRepository get() = accountGateway.accountRepository
}
