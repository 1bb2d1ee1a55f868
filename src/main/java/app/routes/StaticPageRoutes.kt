package app.routes

import app1001.common.domain.model.cms.Page

/** Routes of the CMS static pages (terms, privacy, help); the page id fills {pageId}. */
sealed class StaticPageRoute(val route: String)
object TermsRoute : StaticPageRoute("terms/{pageId}")
object PrivacyRoute : StaticPageRoute("privacy/{pageId}")
object HelpRoute : StaticPageRoute("help/{pageId}")

object AppUtils {
    fun buildPathWithId(route: StaticPageRoute, pageId: String): String = route.route.replace("{pageId}", pageId)
}

fun buildPagePath(route: StaticPageRoute, page: Page): String = AppUtils.buildPathWithId(route, page.id)
