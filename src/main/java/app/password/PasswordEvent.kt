package app.password

/**
 * Events the create-password screen sends to [PasswordViewModel].
 */
interface PasswordEvent

/** Sets the typed password. */
object CreatePassword : PasswordEvent

/** Sent to the screen once the password is set. */
object PasswordCreated
