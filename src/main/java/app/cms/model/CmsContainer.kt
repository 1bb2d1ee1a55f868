/*
 * Holds one content container's display settings, its asset items and its query identifiers.
 * title, template, isViewAll, icContentDiscovery, imageLandscape and topic have no defaults and
 * must be passed. Every other property falls back to false, an empty list, an empty string or
 * null.
 */
package app.cms.model

import app1001.common.domain.model.cms.Container
import kotlinx.serialization.Serializable

/**
 * The defaults here must match those the custom serializer substitutes for absent elements.
 */
@Serializable(with = app.elbedor.serial.ContainerSerializer::class)
data class CmsContainer(
    val title: String,
    val template: ContainerTemplate,
    val isViewAll: Boolean,
    val icContentDiscovery: Boolean,
    val isWatchlist: Boolean = false,
    val items: List<AssetItem> = emptyList(),
    val query: String = "",
    val recommendationId: String = "",
    val isLiveContent: Boolean = false,
    val type: Container.ContainerType? = null,
    val linkPath: String? = null,
    val image: String? = null,
    val imageLandscape: String?,
    val topic: String?,
    val id: String = "",
    val documentId: String = ""

) {
    // Printed under the serial class name
    override fun toString(): String =
        "Container(title=$title, template=$template, isViewAll=$isViewAll, " +
            "icContentDiscovery=$icContentDiscovery, isWatchlist=$isWatchlist, items=$items, query=$query, " +
            "recommendationId=$recommendationId, isLiveContent=$isLiveContent, type=$type, " +
            "linkPath=$linkPath, image=$image, imageLandscape=$imageLandscape, topic=$topic, id=$id, " +
            "documentId=$documentId)"
}
