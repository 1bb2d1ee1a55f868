/*
 * Models a serializable CMS container: a titled list of assets with its display template, link and
 * image data, and ids. Nested sealed types describe the template and item kind, and ContainerType
 * turns a raw string into a link kind. Two derived checks use only these fields to decide hiding
 * when empty and pagination.
 */
package app1001.common.domain.model.cms

import app1001.common.domain.model.Asset
import kotlinx.serialization.Serializable

/**
 * A CMS container: a titled group of assets rendered with a [Template].
 */
@Serializable
data class Container(
    val title: String,
    val template: Template,
    val isViewAll: Boolean = false,
    val isContentDiscovery: Boolean = false,
    val isWatchlist: Boolean = false,
    val items: List<Asset> = listOf(),

    val query: String = "",
    val recommendationId: String = "",
    val isLiveContent: Boolean = false,
    val type: ContainerType? = null,
    val linkPath: String? = null,
    val image: String? = null,
    val imageLandscape: String? = null,  // Horizontal
    val topic: String? = null,

    val id: String = "",
    val documentId: String = "",
) {

    enum class ContainerType(val rawName: String) {
        InternalLink("internal-link"),
        ExternalLink("external-link"),
        NonClickable("non-clickable");

        companion object {
            /**
             * Matching is exact and case-sensitive: "internal-link" gives InternalLink, while
             * "Internal-Link", an unknown string or null gives null.
             */
            fun get(type: String?) = values().firstOrNull {
                it.rawName == type
            }
        }
    }

    /**
     * True for watchlist containers or any template, of any kind, whose item type is
     * ContinueWatching.
     */
    fun hidesWhenEmpty(): Boolean =
        isWatchlist || template.itemType is ItemType.ContinueWatching

    /**
     * Requires a non-empty query, and view-all or Hero containers never paginate; for example, a
     * Carousel with query "x" and isViewAll false paginates.
     */
    val isPaginationEnabled: Boolean
        get() = query.isNotEmpty() && !isViewAll && template !is Template.Hero

    @Serializable
    sealed interface Orientation {
        @Serializable object Horizontal : Orientation
        @Serializable object Vertical: Orientation
    }

    @Serializable
    sealed interface ItemType {
        @Serializable object MovieRecommendations  : ItemType
        @Serializable object ShowRecommendations  : ItemType
        @Serializable object Wide  : ItemType
        @Serializable object Portrait  : ItemType
        @Serializable object FullWidth  : ItemType
        @Serializable object Category : ItemType
        @Serializable object ContinueWatching : ItemType
    }

    @Serializable
    sealed interface Template {
        val itemType: ItemType

        @Serializable
        data class Hero(override val itemType: ItemType = ItemType.Wide) : Template

        @Serializable
        data class Carousel(override val itemType: ItemType) : Template

        @Serializable
        data class Grid(override val itemType: ItemType) : Template
    }
}
