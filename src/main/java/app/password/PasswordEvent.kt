package app.password

/**
 * Events the create-password screen sends to [PasswordViewModel].
 */
interface PasswordEvent
