/*
 * Click callback that opens one of two CMS special pages, privacy or terms. It builds a route with
 * the matching page id taken from entries and navigates with true as the second argument in every
 * branch. kind chooses the page: 1, 2 and 4 open terms, while 0, 3 and any other value open
 * privacy.
 */
package app.main

import app1001.common.domain.model.cms.SpecialPagesEntries
import app.routes.PrivacyRoute
import app.routes.TermsRoute
import app.routes.AppUtils
import app.navigation3.AppNavigator

/**
 * Handles navigation for different special page types
 */
class LegalPageHandler(
    private val entries: SpecialPagesEntries,
    private val router: AppNavigator,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // buildPathWithId joins the route template with the privacy entry's id.
                val path = AppUtils.buildPathWithId(PrivacyRoute, entries.privacyPage)
                router.navigateToRoute(path, true)
            }
            1 -> {
                // Kinds 1, 2 and 4 all build this same terms path.
                val path = AppUtils.buildPathWithId(TermsRoute, entries.termsAndConditionsPage)
                router.navigateToRoute(path, true)
            }
            2 -> {
                val path = AppUtils.buildPathWithId(TermsRoute, entries.termsAndConditionsPage)
                router.navigateToRoute(path, true)
            }
            3 -> {
                val path = AppUtils.buildPathWithId(PrivacyRoute, entries.privacyPage)
                router.navigateToRoute(path, true)
            }
            4 -> {
                val path = AppUtils.buildPathWithId(TermsRoute, entries.termsAndConditionsPage)
                router.navigateToRoute(path, true)
            }
            else -> {
                // Negative kinds and anything above 4 land here and open privacy.
                val path = AppUtils.buildPathWithId(PrivacyRoute, entries.privacyPage)
                router.navigateToRoute(path, true)
            }
        }
    }
}
