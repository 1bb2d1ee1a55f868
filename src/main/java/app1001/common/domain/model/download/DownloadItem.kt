package app1001.common.domain.model.download

/**
 * Common shape of a downloaded movie, show or episode in the downloads list.
 */
sealed interface DownloadItem {
    val id: String
    val title: String
    val description: String
    val imageUrl: String
    val duration: Long
    val progress: Float
    val state: DownloadState
    val downloadBytes: Long
    val downloadPath: String
    val isFamilySafe: Boolean
    val requiredConsentCode: String
    val reverseOrder: Boolean
}
