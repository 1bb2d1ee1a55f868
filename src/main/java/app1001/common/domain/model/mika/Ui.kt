/*
 * Holds UI configuration read through kotlinx.serialization, where defaults turn missing fields
 * into empty strings, zero or an empty map. The companion extension turns the content-discovery
 * map into domain ContentDiscovery models, keeping only visible entries and deriving order, images
 * and container id from each key and item.
 */
package app1001.common.domain.model.mika

import app1001.common.domain.model.ContentDiscovery
import app1001.common.domain.model.Image
import kotlinx.serialization.Serializable

@Serializable
data class Ui(
    val footerMenuEntryId: String = "",
    val landingPage: LandingPage = LandingPage(),
    val mainMenuEntryId: String = "",
    val routesMapping: String = "",
    val specialPagesEntry: String = "",
    val timeoutForRefreshingHomepage: Int = 0,
    val contentDiscovery: Map<String, ContentDiscoveryItem> = emptyMap()
) {
    companion object {
        /**
         * Keys double as order: key "3" gives order 3, a non-numeric key gives 0. The result keeps
         * the filtered map's iteration order and is not sorted here.
         */
        fun Map<String, ContentDiscoveryItem>.toContentDiscoveryModels(): List<ContentDiscovery> {
            return this@toContentDiscoveryModels
                .filter { it.value.visible }
                .map { (id, item) ->
                    ContentDiscovery(
                        id = id,
                        name = item.name,
                        pageId = item.pageId,
                        visible = item.visible,
                        order = id.toIntOrNull() ?: 0,
                        images = buildList {
                            // Backdrop and poster both reuse item.image; a banner is added only
                            // when imageBanner is non-blank.
                            add(discoveryImage(Image.Type.Backdrop, item.image))
                            add(discoveryImage(Image.Type.Poster, item.image))
                            if (!item.imageBanner.isBlank()) {
                                add(discoveryImage(Image.Type.Banner, item.imageBanner))
                            }
                        },
                        title = item.titleBanner,
                        description = item.descriptionBanner,
                        // Falls back to the entry key when no page id is configured
                        containerId = if (item.pageId.isBlank()) id else item.pageId
                    )
                }
        }

        /**
         * Every type gets the same 16:9 ratio (about 1.78), and the url also serves as
         * templateUrl.
         */
        private fun discoveryImage(type: Image.Type, url: String) = Image(
            type = type,
            aspectRatio = (16 / 9F),
            url = url,
            templateUrl = url
        )
    }
}
