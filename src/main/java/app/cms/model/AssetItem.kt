/*
 * Holds one asset's type, id, title and image URL, all required, with a custom serializer.
 */
package app.cms.model

import kotlinx.serialization.Serializable

@Serializable(with = app.elbedor.serial.AssetItemSerializer::class)
data class AssetItem(
    val type: CmsAssetType,
    val id: String,
    val title: String,
    val imageUrl: String,
)
