/*
 * Turns one CMS asset JSON object into an AssetItem. It reads the object as a JsonElement and
 * picks fields by key, so unknown keys are ignored and most absent or malformed fields become
 * empty strings instead of failing. ContainerSerializer applies it to each entry of a container's
 * "items" array, and encoding throws.
 */
package app.elbedor.serial

import app.cms.model.AssetItem
import app.cms.model.CmsAssetType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.subscription.serialization.asJsonDecoder

object AssetItemSerializer: KSerializer<AssetItem> {
    override fun deserialize(decoder: Decoder): AssetItem {
        val assetJsonObj = decoder.asJsonDecoder().decodeJsonElement().jsonObject
        val title = assetJsonObj["displaytext"]?.jsonPrimitive?.content.orEmpty()
        val actionData = runCatching { assetJsonObj.getValue("actiondata").jsonPrimitive.content }.getOrDefault("")
        val type = runCatching { assetJsonObj.getValue("template").jsonPrimitive.content }.getOrDefault("")

        // Only the first entry of the "image" array is used. An empty array, a missing fileUrl, or
        // an "image" that is not an array all give "".
        val thumbnail = runCatching {
            assetJsonObj.getValue("image")
                .jsonArray.firstOrNull()
                ?.jsonObject?.get("fileUrl")?.jsonPrimitive?.content.orEmpty()
        }.getOrDefault("")

        // Matching is exact and case-sensitive. "series" maps to SHOW, and any other value,
        // including "" when "template" is missing, falls back to MOVIE.
        val assetType =
            when (type) {
                "movie"    -> CmsAssetType.MOVIE
                "episode"  -> CmsAssetType.EPISODE
                "season"   -> CmsAssetType.SEASON
                "series"   -> CmsAssetType.SHOW
                "category" -> CmsAssetType.CATEGORY
                else -> CmsAssetType.MOVIE
            }

        return AssetItem(
            type = assetType,
            title = title,
            id = actionData,
            imageUrl = thumbnail
        )
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = "AssetItem",
        builderAction = DescriptorBuilder.assetItemSchema
    )

    override fun serialize(encoder: Encoder, value: AssetItem) {
        throw IllegalStateException("Serialization is not supported")
    }
}
