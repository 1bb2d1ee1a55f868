package app.login.tv

/**
 * Actions the TV-login approval screen sends to [TvLoginViewModel].
 */
interface LoginAction

/** Polls the login status again, after the poll interval. */
data object Refresh : LoginAction

/** Stops waiting for the QR code to be scanned. */
data object StopQrPolling : LoginAction

/** Drops the sign-in prompt. */
data object ClearError : LoginAction

/** Forgets the scanned token and every approval flag. */
data object ClearScanToken : LoginAction

/** Clears the last error. */
data object Reset : LoginAction

/**
 * One-off results the TV-login screen acts on.
 */
interface LoginLink

/** The TV login finished; the screen closes. */
data object LoginCompleted : LoginLink
