/*
 * Holds one locally stored asset as an immutable record: display text and images, episode
 * position, watch progress and a typed LocalAssetType beside two plain type strings.
 */
package app1001.common.data.local.model

/**
 * Unless a caller passes lastWatchedAt, it takes the current epoch milliseconds at the moment the
 * object is built.
 */
data class UserLocalAssetEntity(
    val contentId: String,
    val order: Int,
    val assetTypeExternal: String,
    val assetTypeInternal: String,
    val description: String,
    val duration: Long,
    val episodeNumber: Int,
    val imageBanner: String,
    val imageLandscape: String,
    val imagePortrait: String,
    val progressInSeconds: Int,
    val ratingMpaa: String,
    val referenceId: String,
    val requiredPackage: Int,
    val seasonNumber: Int,
    val title: String,
    val isFavorite: Boolean,
    val lastWatchedAt: Long = System.currentTimeMillis(),
    val localAssetType: LocalAssetType,
    val isFamilySafe: Boolean
)
