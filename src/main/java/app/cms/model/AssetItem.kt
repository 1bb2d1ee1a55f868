package app.cms.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.EnumSerializer

@Serializable(with = AssetItemSerializer::class)
data class AssetItem(
    val type: AssetType2,
    val id: String,
    val title: String,
    val imageUrl: String,
) {
    /**
     * Slots are indexed by element position. Only index 0 (type) needs a custom serializer, so the
     * other slots are null.
     */
    companion object {
        @JvmField
        val childSerializers: Array<KSerializer<*>?> = arrayOf(
            EnumSerializer(
                "app1001.common.data.control.model.AssetItem.Type",
                AssetType2.values()
            ),
            null,
            null,
            null
        )
    }
}
