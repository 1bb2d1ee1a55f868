package app.download.screen

import app.download.event.DownloadEvent

/** Takes the downloads screen's events. */
typealias EventCallback = (DownloadEvent) -> Unit
