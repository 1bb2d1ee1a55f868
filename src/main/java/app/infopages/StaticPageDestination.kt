package app.infopages

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import analytics.TrackScreenView
import app.routes.StaticPageRoute
import app1001.common.domain.model.cms.Page
import pages.PageContent

/** A CMS text page (terms, privacy or help) under its route ("terms/{pageId}" ...), as the legal links open it. */
fun NavGraphBuilder.staticPageDestination(page: Page, route: StaticPageRoute, sectionTitle: String, onUpPress: () -> Unit) {
    composable(route.route, listOf(navArgument("pageId") { type = NavType.StringType })) {
        PageContent(onUpPress, page.title, page.contentText, sectionTitle)
        TrackScreenView(page.title, "page")
    }
}
