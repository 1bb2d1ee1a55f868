/*
 * Serializable discovery entry: name, image, pageId and visible must be present when decoding,
 * while the three banner fields default to empty.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class ContentDiscoveryItem(
    val name: String,
    val image: String,
    val imageBanner: String = "",
    val titleBanner: String = "",
    val descriptionBanner: String = "",
    val pageId: String,
    val visible: Boolean,
)
