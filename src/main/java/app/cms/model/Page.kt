/*
 * Defines a CMS page. Pages and menu entries nest, since each NavMenu points at a page and each
 * page lists NavMenu entries.
 */
package app.cms.model

import kotlinx.serialization.Serializable

@Serializable(with = app.elbedor.serial.PageSerializer::class)
data class CmsPage(
    val id: String,
    val title: String,
    val template: PageTemplate,
    val contentText: String,
    val menuItems: List<NavMenu>,
    val containerList: List<CmsContainer>,
    val colorsMap: Map<String, Int>
){
    companion object {
        /**
         * All strings and collections are empty, and the template is its own EMPTY value.
         */
        val EMPTY = CmsPage(
            id = "", title = "",
            template = PageTemplate.EMPTY,
            contentText = "",
            menuItems = emptyList(),
            containerList = emptyList(),
            colorsMap = emptyMap()
        )
    }
}
