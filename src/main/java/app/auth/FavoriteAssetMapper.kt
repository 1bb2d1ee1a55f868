/*
 * Turns the items returned by the favorites API into domain media assets, each flagged as a
 * favorite. For each item it first resolves the image resizer URL from the remote configuration
 * state. It then builds one image collection from the item's portrait, landscape and banner URLs.
 * Finally it picks a Show or a Movie from the item's internal asset type.
 */
package app.auth

import app1001.common.domain.model.Image
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import app1001.common.domain.model.ShowSubType
import app1001.common.domain.model.mika.MikaConfigurationResponse.Companion.isEmpty
import app1001.common.domain.model.subscription.PremiumContentType
import kotlinx.coroutines.flow.first

class FavoriteAssetMapper(
    private val repo: FavoriteRepository,
) {
    suspend operator fun invoke(): List<MediaAsset> {
        // The resizer URL is resolved again for every item, so a later item can use a newer
        // configuration than an earlier one.
        return repo.getFavoritesApi().getFavorites().map { item ->
            // Falls back to waiting for the configuration when the current one has no resizer URL
            val imageResizerUrl =
                repo.remoteConfig.mikaConfigState.value.services.imageResizerServiceUrl.ifEmpty { null }
                    ?: repo.remoteConfig.mikaConfigState.first { !it.isEmpty() }.services.imageResizerServiceUrl

            // The resizer URL may still be empty here if the first non-empty configuration also
            // lacks one.
            val imageCollection = Image.imagesFromUrls(imageResizerUrl, item.imageportrait, item.imagelandscape, item.imagebanner)

            // Lowercasing makes "Container" or "CONTAINER" map to a Show, while any other value,
            // including an empty one, maps to a Movie.
            when (item.assettypeinternal.lowercase()) {
                "container" -> Show(
                    id = item.id,
                    title = item.name,
                    images = imageCollection,
                    isFavorite = true,
                    subtype = ShowSubType.getSubtype(item.assettypeexternal),
                    premiumContentType = PremiumContentType(packageType = item.requiredPackage),
                    isFamilySafe = item.isFamilySafe,
                    requiredConsentCode = item.requiredConsentCode ?: "",
                    reverseOrder = item.reverseOrder
                )

                else -> Movie(
                    id = item.id,
                    title = item.name,
                    images = imageCollection,
                    isFavorite = true,
                    premiumContentType = PremiumContentType(packageType = item.requiredPackage),
                    isFamilySafe = item.isFamilySafe,
                    requiredConsentCode = item.requiredConsentCode ?: "",
                    reverseOrder = item.reverseOrder
                )
            }
        }
    }
}
