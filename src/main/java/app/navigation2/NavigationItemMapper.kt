/*
 * Turns navigation menu entries from the content configuration into TopLevelNavigationItem values
 * whose route holds a route pattern. Top menus derive the pattern from their page template.
 * Sub-navigation routes derive it from their short route name, and unknown names pass through
 * unchanged.
 */
package app.navigation2

import app.api.TopLevelNavigationItem
import app.routes.buildPagePath
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.SubNavigationRoute
import app1001.common.domain.model.cms.TopNavigationMenu
import app.routes.HelpRoute
import app.routes.TermsRoute
import timber.log.Timber

class NavigationItemMapper {
    /**
     * The menu's display and access flags are copied as they are; only the route is derived.
     */
    fun toNavigationItem(topNavigationMenu: TopNavigationMenu): TopLevelNavigationItem {
        return with(topNavigationMenu) {
            TopLevelNavigationItem(
                title = title,
                icon = icon,
                page = page,
                hiddenWhenUserAuthenticated = hiddenWhenUserAuthenticated,
                visibleInBottomBar = visibleInBottomBar,
                requireAuthentication = requireAuthentication,
                route = when (topNavigationMenu.page.template) {
                    // Only modular pages put a real value into the pattern: a page id of "home"
                    // gives "page/home".
                    Page.Template.MODULAR -> {
                        "page/{pageId}".replace("{pageId}", topNavigationMenu.page.id)
                    }
                    Page.Template.MY_CONTENT -> {
                        "my-content"
                    }
                    Page.Template.SEARCH -> {
                        "search"
                    }
                    Page.Template.PROFILE -> {
                        "profile"
                    }
                    // The query placeholders are left unfilled here.
                    Page.Template.SIGN_IN -> {
                        "sign-in?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}&token={token}"
                    }
                    Page.Template.LANGUAGE_SELECTOR -> {
                        "language"
                    }
                    // Terms and help routes are built by buildPagePath from the route object
                    // together with the page.
                    Page.Template.TERMS_AND_COND -> {
                        buildPagePath(TermsRoute, topNavigationMenu.page)
                    }
                    Page.Template.HELP -> {
                        buildPagePath(HelpRoute, topNavigationMenu.page)
                    }
                    Page.Template.DOWNLOADS -> {
                        "downloads"
                    }
                    Page.Template.MORE_SETTINGS -> {
                        "app_settings"
                    }
                    // The assetId placeholder stays unfilled.
                    Page.Template.SUBSCRIPTION -> {
                        "subscription?assetId={assetId}"
                    }
                    else -> {
                        // Any other template is logged and yields an empty route instead of
                        // failing.
                        Timber.tag("NavMenuToNavigationItemMapper")
                            .i("Unimplemented state: ${topNavigationMenu.page.template}")
                        ""
                    }
                }
            )
        }
    }

    /** A sub-navigation route of the configuration under the route pattern the main graph registers for its short name. */
    fun toNavigationItem(subRoute: SubNavigationRoute) = TopLevelNavigationItem(
        title = subRoute.title,
        page = subRoute.page,
        route = when (subRoute.route) {
            // Each known short name maps to its full pattern with argument placeholders left in
            // braces.
            SubNavigationRoute.SHOW_ROUTE -> "show/{assetId}?season={seasonId}&episode={episodeId}&autoPlay={autoPlay}&comingSoon={comingSoon}"
            SubNavigationRoute.MOVIE_ROUTE -> "movie/{assetId}?autoPlay={autoPlay}"
            SubNavigationRoute.PROGRAM_ROUTE -> "program/{channelId}?program={programId}&startTime={start}&endTime={end}"
            SubNavigationRoute.CATEGORY_ROUTE -> "category/{categoryId}?type={categoryType}&title={categoryTitle}"
            SubNavigationRoute.VIEWALL_ROUTE -> "view-all/{categoryTitle}/{categoryQuery}/{viewAllType}/{containerTemplate}/{liveContent}"
            else -> subRoute.route
        },
    )
}
