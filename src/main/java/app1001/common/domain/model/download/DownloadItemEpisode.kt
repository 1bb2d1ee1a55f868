/*
 * Holds one downloaded episode as an immutable value: the DownloadItem fields for metadata,
 * download status and consent, plus its parent show's details and its season and episode numbers.
 */
package app1001.common.domain.model.download

/**
 * As a data class, equals, hashCode and copy cover every constructor field, show fields included,
 * so two items differing only in progress are unequal.
 */
data class DownloadItemEpisode(
    override val id: String,
    override val title: String,
    override val description: String,
    override val imageUrl: String,
    override val duration: Long,
    override val progress: Float,
    override val state: DownloadState,
    override val downloadBytes: Long,
    override val downloadPath: String,
    override val reverseOrder: Boolean,
    val showId: String,
    val showTitle: String,
    val showDescription: String,
    val showImageUrl: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    override val isFamilySafe: Boolean,
    override val requiredConsentCode: String
) : DownloadItem
