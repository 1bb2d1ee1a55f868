package app.download.event

/** What the downloads screen's controls report to the screen ([app.download.screen.EventCallback]). */
sealed interface DownloadEvent

/** The screen's back button: leave the screen. */
data object CloseEvent : DownloadEvent

/** A text of the screen, already resolved (the header shows its back button while it is non-empty). */
data class AppString(val text: String)
