/*
 * Checks how NavigationItemMapper turns one top-navigation menu into a route. Each assertion
 * covers one page template, and the expected route is built from that template and the page id.
 */
package app.navigation2

import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.TopNavigationMenu
import org.junit.Assert.assertEquals
import org.junit.Test

/** The CMS menus become the app's navigation items, each routed by its page's template. */
class NavigationItemMapperTest {
    /**
     * Wraps a page of the given template and id in a one-item menu and returns only the mapped
     * route. SUBSCRIPTION and PLAYER use the default id.
     */
    private fun route(template: Page.Template, id: String = "p1") =
        NavigationItemMapper().toNavigationItem(TopNavigationMenu(title = "T", page = Page(id = id, template = template), visibleInBottomBar = true)).route

    @Test
    fun templateGivesTheRoute() {
        assertEquals("page/home", route(Page.Template.MODULAR, "home"))
        assertEquals("terms/tc", route(Page.Template.TERMS_AND_COND, "tc"))
        assertEquals("subscription?assetId={assetId}", route(Page.Template.SUBSCRIPTION))
        assertEquals("", route(Page.Template.PLAYER))
    }
}
