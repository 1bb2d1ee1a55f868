/*
 * Builds a CmsContainer from one container JSON object. Scalar fields are read by key with
 * defaults, flags are derived from the template and query strings, and the "items" array is handed
 * to AssetItemSerializer entry by entry. PageSerializer calls it for each entry of a page's
 * "containers" array. The template string feeds both ContainerTemplate.fromPageTemplateKey and the
 * view-all flag, while the query string feeds the discovery and watchlist flags; encoding throws.
 */
package app.elbedor.serial

import app.cms.model.CmsContainer
import app.cms.model.ContainerTemplate
import app1001.common.domain.model.cms.Container
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.subscription.serialization.asJsonDecoder

object ContainerSerializer: KSerializer<CmsContainer> {

    override fun deserialize(decoder: Decoder): CmsContainer {
        val containerObj = decoder.asJsonDecoder().decodeJsonElement().jsonObject

        // These two reads are not wrapped in runCatching, so a non-primitive "id" or "documentId"
        // throws and aborts the whole container.
        val id = containerObj["id"]?.jsonPrimitive?.content ?: ""
        val documentId = containerObj["documentId"]?.jsonPrimitive?.content ?: ""

        val template = runCatching { containerObj.getValue("template").jsonPrimitive.content }.getOrDefault("")

        val isLive = runCatching { containerObj.getValue("isLive").jsonPrimitive.boolean }.getOrDefault(false)
        val title = runCatching { containerObj.getValue("displaytext").jsonPrimitive.content }.getOrDefault("")

        // a literal "null" query counts as empty
        val query = containerObj["query"]?.jsonPrimitive?.content.takeIf { it?.equals("null", ignoreCase = true) == false }.orEmpty()
        // The test is a case-insensitive substring match, so a query of "src=ContentDiscover&x=1"
        // sets this flag, and an empty query sets neither this flag nor the watchlist flag.
        val isContentDiscover = query.contains("contentdiscover", ignoreCase = true)

        // Both spellings are accepted, so "myFavorites" and "favourite_list" each mark the
        // container as a watchlist.
        val isFavourite = query.contains("favourite", ignoreCase = true) || query.contains("favorite", ignoreCase = true)

        val recommendationId = containerObj["jumpParamId"]?.jsonPrimitive?.content.orEmpty()
        // These optional fields stay null when the key is missing or its value is not a primitive,
        // rather than defaulting to "" like the fields above.
        val type = runCatching { containerObj.getValue("type").jsonPrimitive.content }.getOrNull()
        val link = runCatching { containerObj.getValue("linkPath").jsonPrimitive.content }.getOrNull()
        val image = runCatching { containerObj.getValue("image").jsonPrimitive.content }.getOrNull()
        val imageLandscape = runCatching { containerObj.getValue("imageLandscape").jsonPrimitive.content }.getOrNull()
        val topic = runCatching { containerObj.getValue("topic").jsonPrimitive.content }.getOrNull()

        // A failure decoding any single asset discards the whole list, and a missing or non-array
        // "items" also gives an empty list.
        val items = runCatching {
            containerObj["items"]?.jsonArray?.let { assetElem ->
                Json.decodeFromJsonElement(
                    ListSerializer(AssetItemSerializer),
                    assetElem
                )
            } ?: emptyList()
        }.getOrDefault(emptyList())

        val ct = ContainerTemplate.fromPageTemplateKey(template)
        // isViewAll tests the raw template string rather than the parsed ContainerTemplate, so any
        // key containing "view-all" sets it.
        return CmsContainer(
            title = title,
            template = ct,
            isViewAll = template.contains("view-all"),
            icContentDiscovery = isContentDiscover,
            isWatchlist = isFavourite,
            items = items,
            query = query,
            recommendationId = recommendationId,
            isLiveContent = isLive,
            type = Container.ContainerType.get(type),
            linkPath = link,
            image = image,
            imageLandscape = imageLandscape,
            topic = topic,
            id = id,
            documentId = documentId
        )
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "custom.elbedor.container",
        builderAction = DescriptorBuilder.containerSchema
    )

    override fun serialize(
        encoder: Encoder,
        value: CmsContainer
    ) {
        throw IllegalStateException("Serialization is not supported")
    }
}
