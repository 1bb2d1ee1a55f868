package app.cms.model

import kotlinx.serialization.Serializable

@Serializable(with = app.elbedor.serial.AssetItemSerializer::class)
data class AssetItem(
    val type: AssetType2,
    val id: String,
    val title: String,
    val imageUrl: String,
)
