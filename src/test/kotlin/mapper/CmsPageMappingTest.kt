/*
 * Decodes a CMS page with PageSerializer and maps it through PageToDomainMapper, then checks
 * menus, rows, templates and theme colours in one pass. The page JSON uses displayText while rows
 * and items use displaytext, and both are read as titles.
 */
package mapper

import app.elbedor.serial.PageSerializer
import app1001.common.domain.model.Episode
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import json.JsonFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The CMS page rules: decoder flags and defaults, then the mapper's row filter and templates. */
@RunWith(RobolectricTestRunner::class)
class CmsPageMappingTest {
    private val json = """
        {"documentId": "p1", "displayText": "My list", "template": "my-content",
         "menu": {"items": [
           {"displayText": "Downloads", "viaIconLabel": "DL", "page": {"documentId": "p2", "template": "downloads"}},
           {"displayText": "Home", "viaIconLabel": "Home", "page": {"documentId": "p3", "template": "modular-ui"}}]},
         "containers": [
           {"documentId": "c1", "displaytext": "Favourites", "template": "grid-vertical-view-all", "query": "userFavorites", "type": "internal-link"},
           {"documentId": "c2", "displaytext": "Preset", "template": "horizontal",
            "items": [{"displaytext": "A", "actiondata": "a-1", "template": "series", "image": [{"fileUrl": "/a.jpg"}]}]},
           {"documentId": "c3", "displaytext": "Continue", "template": "continue-watching",
            "items": [{"displaytext": "E", "actiondata": "e-1", "template": "episode", "image": []}]}],
         "theme": {"_meta": {}, "title": "t", "primary": "#FF0000"}}
    """

    @Test
    fun decodedPageMapsMenusRowsAndColours() {
        val page = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
            .mapPage(JsonFormat.decodeFromString(PageSerializer, json))

        assertEquals(Page.Template.MY_CONTENT, page.template)
        assertEquals("My list", page.title)
        // Without the flag, only my-content, downloads and subscription pages ask for sign-in.
        assertEquals(listOf(true, false), page.navigationMenus.map { it.requireAuthentication })
        // Menu icons are the viaIconLabel values in lower case.
        assertEquals(listOf("dl", "home"), page.navigationMenus.map { it.icon })
        // The preset row is kept with its items; the favourites query makes a watchlist view-all grid.
        assertEquals(listOf("c1", "c2", "c3"), page.containerList.map { it.documentId })
        val favourites = page.containerList[0]
        assertEquals(Container.Template.Grid(Container.ItemType.Portrait), favourites.template)
        assertEquals(listOf(true, true), listOf(favourites.isWatchlist, favourites.isViewAll))
        assertEquals(Container.ContainerType.InternalLink, favourites.type)
        // Item ids come from actiondata.
        assertEquals(listOf("a-1"), page.containerList[1].items.map { it.id })
        // The item with the episode template in the continue-watching row becomes an Episode. The
        // expected value copies the mapped images, so only id and title are compared with fixed
        // values.
        assertEquals(listOf(Episode(id = "e-1", title = "E", images = page.containerList[2].items[0].images)), page.containerList[2].items)
        // The theme's #FF0000 becomes the ARGB int 0xFFFF0000 with full alpha added, and only
        // primary appears: title and _meta are left out.
        assertEquals(mapOf("primary" to 0xFFFF0000.toInt()), page.colorsMap)
    }
}
