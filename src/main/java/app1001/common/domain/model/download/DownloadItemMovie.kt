/*
 * Holds one downloaded movie as an immutable value carrying only the DownloadItem fields, with no
 * show, season or episode data.
 */
package app1001.common.domain.model.download

/**
 * Data class equality and copy span all twelve overridden fields.
 */
data class DownloadItemMovie(
    override val id: String,
    override val title: String,
    override val description: String,
    override val duration: Long,
    override val imageUrl: String,
    override val progress: Float,
    override val state: DownloadState,
    override val downloadBytes: Long,
    override val downloadPath: String,
    override val isFamilySafe: Boolean,
    override val requiredConsentCode: String,
    override val reverseOrder: Boolean,
) : DownloadItem
