package app.download.event

import app1001.common.domain.model.download.DownloadItem

/** What the downloads screen's controls report to the screen ([app.download.screen.EventCallback]). */
sealed interface DownloadEvent

/** The screen's back button: leave the screen. */
data object CloseEvent : DownloadEvent

/** A row's progress control or swipe on a download: ask whether to delete it. */
data class DownloadItemEvent(val item: DownloadItem) : DownloadEvent

/** A row's play button: play the download with this id. */
data class DownloadIdEvent(val id: String) : DownloadEvent

/** The delete confirmation's "yes": delete the download with this id. */
data class DownloadDeleteEvent(val id: String) : DownloadEvent

/** A text of the screen, already resolved (the header shows its back button while it is non-empty). */
data class AppString(val text: String)
