/*
 * Holds a downloadable show together with its downloaded episodes, filling the shared DownloadItem
 * fields; progress starts at zero, state at Idle and path empty until set.
 */
package app1001.common.domain.model.download

data class DownloadItemShow(
    override val id: String,
    override val title: String,
    override val imageUrl: String,
    override val progress: Float = 0f,
    override val state: DownloadState = DownloadState.Idle,
    override val downloadBytes: Long,
    override val downloadPath: String = "",
    override val description: String,
    override val duration: Long = 0,
    override val isFamilySafe: Boolean,
    override val requiredConsentCode: String,
    override val reverseOrder: Boolean,
    val downloadedEpisodes: List<DownloadItemEpisode>
): DownloadItem
