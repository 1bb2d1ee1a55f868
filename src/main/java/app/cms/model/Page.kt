package app.cms.model

import ef.KSerializer
import ef.Serializable
import descriptor.EnumSerializer
import descriptor.G_2
import descriptor.IntSerializer
import descriptor.StringSerializer
import descriptor.d_2

@Serializable
data class Page(
    val id: String,
    val title: String,
    val template: AdPlayerOwner,
    val contentText: String,
    val menuItems: List<NavMenu>,
    val containerList: List<ResourceHandle>,
    val colorsMap: Map<String, Int>
){
    /**
     * The array indices match the element indices in PageSerializer. The null entries are never
     * read, because those elements use encodeStringElement and decodeStringElement.
     */
    companion object {
        // Serializers by element index; null where the element is a plain string
        val serializers: Array<KSerializer<*>?> = arrayOf(
            null,
            null,
            EnumSerializer("app1001.common.data.control.model.Page.Template", AdPlayerOwner.values()),
            null,
            d_2(NavMenuSerializer, 0),
            d_2(ResourceHandleSerializer, 0),
            G_2(StringSerializer, IntSerializer, 1),
        )

        /**
         * This is the default for every Page element, used by PageSerializer on both encode and
         * decode, and also as NavMenu's placeholder. Changing a value here changes which elements
         * get omitted from output.
         */
        val EMPTY = Page(
            id = "", title = "",
            template = AdPlayerOwner.EMPTY,
            contentText = "",
            menuItems = emptyList(),
            containerList = emptyList(),
            colorsMap = emptyMap()
        )
    }
}
