package app.auth

import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import app1001.common.domain.model.ShowSubType
import app1001.common.domain.model.subscription.PremiumContentType
import kotlinx.coroutines.flow.first

class FavoriteAssetMapper(
    private val repo: FavoriteRepository,
) {
    /**
     * Fetches all favorites and maps each to a Show or Movie, keeping the server order.
     */
    suspend operator fun invoke(): List<MediaAsset> {
        return repo.getFavoritesApi().getFavorites().map { item ->
            // Falls back to waiting for the configuration when the current one has no resizer URL
            val imageResizerUrl =
                repo.remoteConfig.mikaConfig.value.services.imageResizerServiceUrl.ifEmpty { null }
                    ?: repo.remoteConfig.mikaConfig.first().services.imageResizerServiceUrl

            val imageCollection = item.toDomain(imageResizerUrl)

            // Any type other than "container" (compared case-insensitively) is mapped as a Movie.
            when (item.assettypeinternal.lowercase()) {
                "container" -> Show(
                    contentId = item.id,
                    headline = item.name,
                    imageCollection = imageCollection,
                    columnist = true,
                    subType = ShowSubType.getSubtype(item.assettypeexternal),
                    premiumContentType = PremiumContentType.valueFor(
                        packageId = item.requiredPackage
                    ),
                    familySafe = item.isFamilySafe,
                    requiredConsentCode = item.requiredConsentCode ?: "",
                    consentDescription = "",
                    reverseOrder = item.reverseOrder
                )

                else -> Movie(
                    contentId = item.id,
                    headline = item.name,
                    imageCollection = imageCollection,
                    columnist = true,
                    premiumContentType = PremiumContentType.valueFor(
                        packageId = item.requiredPackage
                    ),
                    familySafe = item.isFamilySafe,
                    requiredConsentCode = item.requiredConsentCode ?: "",
                    consentDescription = "",
                    reverseOrder = item.reverseOrder
                )
            }
        }
    }
}
