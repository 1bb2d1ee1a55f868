/*
 * Holds one continue-watching entry; every property has a default, so decoding input that omits a
 * property yields an empty string, zero or false.
 */
package app1001.common.domain.model.continueWatching

import kotlinx.serialization.Serializable

/**
 * The generated serializer uses each property name as its key, so renaming a property changes the
 * key it reads and writes.
 */
@Serializable
data class ContinueWatchingItem(
    val assetTypeExternal: String = "",
    val assetTypeInternal: String = "",
    val contentId: String = "",
    val description: String = "",
    val duration: Long = 0L,
    val episodeNumber: Int = 0,
    val imageBanner: String = "",
    val imageHeroWebBanner: String = "",
    val imageLandscape: String = "",
    val imagePortrait: String = "",
    val progressInSeconds: Int = 0,
    val ratingMpaa: String = "",
    val referenceId: String = "",
    val requiredPackage: Int = 0,
    val seasonNumber: Int = 0,
    val title: String = "",
    val isDeleted: Boolean = false,
)
