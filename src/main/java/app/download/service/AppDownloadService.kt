package app.download.service

import com.bitmovin.player.offline.service.BitmovinDownloadService

/** The app's download service (named in the manifest): the player SDK's download service, with no foreground notification. */
class AppDownloadService : BitmovinDownloadService(FOREGROUND_NOTIFICATION_ID_NONE)
