package app1001.common.domain.model

import app1001.common.domain.model.subscription.PremiumContentType

/**
 * Entity class representing a recommended or searched item.
 * This (almost) 1:1 implementation of Asset along with some additional information about the recommendation.
 */
data class RecommendationEntity(
    val id: String,
    val title: String,
    val description: String,
    val images: List<Image>,
    val isFavorite: Boolean,
    val cuePoints: List<CuePoint>,
    val premiumContentType: PremiumContentType,
    val externalUrl: String?,
    val isExternalSource: Boolean?,
    val isFamilySafe: Boolean,
    val requiredConsentCode: String?,
    val containerId: String,
    val reverseOrder: Boolean,
    val liveStatus: LiveStatus,
    val assetType: AssetType,
    /**
     * contains language information of recommendation.
     */
    val language: String,
    /**
     * Set when the item is related to a recommendation, null otherwise.
     */
    val recommendationId: String?,
    /**
     * Set when the item is related to an asset/item that was searched for, null otherwise.
     */
    val assetId: String?,
) {
    /**
     * The converters are extension functions declared inside the companion, so callers must bring
     * them into scope, for example by importing them through RecommendationEntity.Companion.
     */
    companion object {
        /**
         * Only the Asset fields are passed on to the result; recommendationId, assetId and
         * language are not, so converting an Asset to an entity and back cannot keep them.
         */
        fun RecommendationEntity.toDomain(): Asset {
            return when (assetType) {
                // Only TvShow maps to Show; every other AssetType value, including any added
                // later, falls through to Movie with the same set of fields.
                AssetType.TvShow -> Show(
                    id = id,
                    title = title,
                    description = description,
                    cuePoints = cuePoints,
                    isFavorite = isFavorite,
                    images = images,
                    assetType = assetType,
                    containerId = containerId,
                    premiumContentType = premiumContentType,
                    externalUrl = externalUrl,
                    isExternalSource = isExternalSource,
                    isFamilySafe = isFamilySafe,
                    requiredConsentCode = requiredConsentCode,
                    reverseOrder = reverseOrder,
                    liveStatus = liveStatus
                )

                else -> Movie(
                    id = id,
                    title = title,
                    description = description,
                    cuePoints = cuePoints,
                    isFavorite = isFavorite,
                    images = images,
                    assetType = assetType,
                    containerId = containerId,
                    premiumContentType = premiumContentType,
                    externalUrl = externalUrl,
                    isExternalSource = isExternalSource,
                    isFamilySafe = isFamilySafe,
                    requiredConsentCode = requiredConsentCode,
                    reverseOrder = reverseOrder,
                    liveStatus = liveStatus
                )
            }
        }

        /**
         * Used for recommendation results: assetId is always set to null, so only the
         * recommendationId link can be set, and it stays null if the caller passes null.
         */
        fun Asset.toEntity(recommendationId: String?, language: String): RecommendationEntity {
            return RecommendationEntity(
                id = this.id,
                recommendationId = recommendationId,
                title = this.title,
                description = this.description,
                cuePoints = this.cuePoints,
                isFavorite = this.isFavorite,
                images = this.images,
                assetType = this.assetType,
                containerId = this.containerId,
                premiumContentType = this.premiumContentType,
                externalUrl = this.externalUrl,
                isExternalSource = this.isExternalSource,
                isFamilySafe = this.isFamilySafe,
                requiredConsentCode = this.requiredConsentCode,
                reverseOrder = this.reverseOrder,
                liveStatus = this.liveStatus,
                assetId = null,
                language = language,
            )
        }

        /**
         * Counterpart of toEntity for searched items: recommendationId is always set to null and
         * the given assetId is stored, so at most one of the two links is ever set.
         */
        fun Asset.toEntityForAsset(assetId: String?, language: String): RecommendationEntity {
            return RecommendationEntity(
                id = this.id,
                recommendationId = null,
                title = this.title,
                description = this.description,
                cuePoints = this.cuePoints,
                isFavorite = this.isFavorite,
                images = this.images,
                assetType = this.assetType,
                containerId = this.containerId,
                premiumContentType = this.premiumContentType,
                externalUrl = this.externalUrl,
                isExternalSource = this.isExternalSource,
                isFamilySafe = this.isFamilySafe,
                requiredConsentCode = this.requiredConsentCode,
                reverseOrder = this.reverseOrder,
                liveStatus = this.liveStatus,
                assetId = assetId,
                language = language,
            )
        }
    }
}
