/*
 * Holds one downloaded item's metadata, with optional show and episode details defaulting to empty
 * strings and zero.
 */
package app1001.common.domain.model.download

import kotlinx.serialization.Serializable

/**
 * When decoding, fields with defaults may be absent, but id, title, description, imageUrl and
 * duration are required.
 */
@Serializable
data class DownloadContent(
    val id: String,
    val title: String,
    val description: String,
    val imageUrl: String,
    val showId: String = "",
    val showTitle: String = "",
    val showDescription: String = "",
    val showImageUrl: String = "",
    val seasonNumber: Int = 0,
    val episodeNumber: Int = 0,
    val duration: Long
)
