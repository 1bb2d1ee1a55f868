package app.cms.model

import app1001.common.domain.model.cms.Container
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.EnumSerializer

/**
 * imageLandscape and topic have no default, so they are required despite being nullable. Every
 * default here must match the fallback in ContainerSerializer.deserialize.
 */
@Serializable(with = ContainerSerializer::class)
data class Container2(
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
    /**
     * Slots are indexed by element position and are non-null only where a custom serializer is
     * needed: 1 is the template enum, 5 is the AssetItem list and 9 is the ContainerType enum.
     * ContainerSerializer reads these slots by index and asserts they are non-null.
     */
    companion object {
        @JvmField
        val childSerializers: Array<KSerializer<*>?> = arrayOf(
            null,
            EnumSerializer(
                "app1001.common.data.control.model.Container.Template",
                ContainerTemplate.values()
            ),
            null,
            null,
            null,
            ListSerializer(AssetItemSerializer),
            null,
            null,
            null,
            EnumSerializer(
                "app1001.common.domain.model.cms.Container.ContainerType",
                Container.ContainerType.values()
            ),
            null,
            null,
            null,
            null,
            null,
            null
        )
    }

    // Printed under the serial class name
    override fun toString(): String =
        "Container(title=$title, template=$template, isViewAll=$isViewAll, " +
            "icContentDiscovery=$icContentDiscovery, isWatchlist=$isWatchlist, items=$items, query=$query, " +
            "recommendationId=$recommendationId, isLiveContent=$isLiveContent, type=$type, " +
            "linkPath=$linkPath, image=$image, imageLandscape=$imageLandscape, topic=$topic, id=$id, " +
            "documentId=$documentId)"
}
