/*
 * Decodes a CMS page JSON object into a CmsPage, drawing the id, title, template key, menu
 * entries, containers and theme colours from separate keys. Menu entries go to MenuSerializer,
 * which decodes each entry's page back through this serializer. Containers go to
 * ContainerSerializer. Failures in the template, menu or theme reads fall back to defaults, while
 * a failure decoding the containers propagates to the caller.
 */
package app.elbedor.serial

import android.graphics.Color
import app.cms.model.NavMenu
import app.cms.model.CmsPage
import app.cms.model.PageTemplate
import json.JsonFormat
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.subscription.serialization.asJsonDecoder

object PageSerializer: KSerializer<CmsPage> {

    override fun deserialize(decoder: Decoder): CmsPage {
        val pageObj = decoder.asJsonDecoder().decodeJsonElement().jsonObject

        // An empty documentId counts as missing. For example,
        // {"documentId":"","_meta":{"id":"p1"}} gives "p1", and with neither present the id is "".
        val id: String = pageObj["documentId"]?.jsonPrimitive?.content
            .takeIf { !it.isNullOrEmpty() }
            ?: pageObj["_meta"]?.jsonObject?.get("id")?.jsonPrimitive?.content.orEmpty()

        val template: String = runCatching {
            pageObj.getValue("template").jsonPrimitive.content
        }.getOrDefault("")

        val displayText = pageObj["displayText"]?.jsonPrimitive?.content.orEmpty()
        val contentText = pageObj["contentText"]?.jsonPrimitive?.content.orEmpty()
        // Menu items are decoded with JsonFormat, while containers use the default Json instance.
        // Any failing menu entry empties the whole list.
        val menuItem = runCatching {
            pageObj["menu"]?.jsonObject?.get("items")?.jsonArray?.let { arr ->
                JsonFormat.decodeFromJsonElement(ListSerializer(MenuSerializer), arr)
            } ?: emptyList()
        }.getOrDefault(emptyList<NavMenu>())
        // This read has no runCatching, so one bad container fails the whole page; when called
        // from MenuSerializer, that failure becomes CmsPage.EMPTY.
        val containerList = pageObj["containers"]?.jsonArray?.let { arr ->
            Json.decodeFromJsonElement(ListSerializer(ContainerSerializer), arr)
        } ?: emptyList()

        // Every theme key except _meta and title is taken as a colour. For example, "#FF0000"
        // parses to the ARGB int 0xFFFF0000, and one unparseable value leaves the whole map empty.
        val colorsMap =  runCatching {
            pageObj["theme"]?.jsonObject
                ?.filterKeys { it != "_meta" && it != "title" }
                ?.mapValues { (_, value) -> Color.parseColor(value.jsonPrimitive.content) }
                ?: mapOf()
        }.getOrDefault(mapOf())

        return CmsPage(
            id = id,
            title = displayText,
            template = PageTemplate.toPageTemplate(template),
            contentText = contentText,
            menuItems = menuItem,
            containerList = containerList,
            colorsMap = colorsMap
        )
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "custom.elbedor.page",
        builderAction = DescriptorBuilder.pageSchema
    )

    override fun serialize(encoder: Encoder, value: CmsPage) {
        throw IllegalStateException("Serialization is not supported")
    }
}
