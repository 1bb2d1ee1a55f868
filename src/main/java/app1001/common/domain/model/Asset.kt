/*
 * Defines the common contract for media items, which can be passed as Parcelable and serialized
 * through both Java and kotlinx serialization. Implementers supply raw properties, and the tier
 * label, playability and package name are all derived from premiumContentType through the
 * subscription helpers.
 */
package app1001.common.domain.model

import android.os.Parcelable
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.domain.model.subscription.canPlay
import app1001.common.domain.model.subscription.isFree
import app1001.common.domain.model.subscription.packageName
import java.io.Serializable

/**
 * Asset represents any kind of media (channel, movie, episode, trailer) and provides
 * common properties and behaviors that all media items implement.
 */
@kotlinx.serialization.Serializable
sealed interface Asset : Parcelable, Serializable {

    companion object {
        const val TYPE_CONTAINER = "container"
        const val TYPE_EPISODE = "episode"
        const val TYPE_LIVE = "live"
        const val TYPE_MOVIE = "movie"
        const val TYPE_TRAILER = "trailer"
        const val TYPE_SEASON = "season"
    }

    val id: String
    val referenceId: String
    val title: String
    val description: String
    val images: List<Image>
    val assetType: AssetType
    /**
     * The only mutable property, so favorite state can change on an existing instance.
     */
    var isFavorite: Boolean
    val premiumContentType: PremiumContentType
    val liveStatus: LiveStatus
    val cuePoints: List<CuePoint>
    val containerId: String
    val externalUrl: String?
    val isExternalSource: Boolean?
    val isFamilySafe: Boolean
    val requiredConsentCode: String?
    val reverseOrder: Boolean

    /**
     * Episodes show their showTitle rather than their own title, and every other subtype falls
     * back to title.
     */
    val displayTitle: String
        get() = when (this) {
            is Channel -> title
            is Episode -> showTitle
            is Movie -> title
            is Trailer -> title
            else -> title
        }

    /**
     * The tier label is "AVOD" when isFree accepts the package type, otherwise "SVOD".
     */
    val contentTier: String
        get() = if (isFree(premiumContentType.packageType)) "AVOD" else "SVOD"

    fun canBePlayedBy(userSubscriptionType: Int): Boolean = premiumContentType.canPlay(userSubscriptionType)

    fun packageName(): String = packageName(premiumContentType.packageType)
}
