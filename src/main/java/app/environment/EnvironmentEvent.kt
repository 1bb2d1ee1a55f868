package app.environment

import app1001.common.domain.model.login.App1001CustomEnv

/** Where the phone entry leads once the number is checked. */
sealed interface EnvironmentEvent

/** The number has an account with a password: sign in with it. */
class PrimaryEnvironmentEvent(val value: String) : EnvironmentEvent

/** The number has no password yet: go on to create one. */
class SecondaryEnvironmentEvent(val value: String) : EnvironmentEvent

/** The hidden trigger number was entered: open the environment switch with this environment. */
class CustomEnvironmentEvent(val env: App1001CustomEnv) : EnvironmentEvent
