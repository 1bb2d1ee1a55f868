/*
 * Calls AppUtils2.ModularPage again with exactly the values it captured, using the composer it
 * receives. Every field except changedFlags is passed through in declaration order. changedFlags
 * is combined with bit 1 and run through W.b_2.t before being handed over as the last argument.
 */
package modular

import app.startup.ui.AboutAppState
import androidx.compose.runtime.Composer
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.cms.Page
import app.render.ClosureCallback
import app.cast2.ReferenceDispatcher
import kotlin.jvm.internal.Lambda
import app.ui.match.MatchScreenLambda
import app.auth.session.MultiCaseLambda
import app.main.ContainerClickHandler
import app.main.PremiumNavigationAction
import app.main.RouteDestinationAction
import app1001.ui.helpers.AppUtils2

class PageContentHost(
    val page: Page,
    val referenceDispatcher: ReferenceDispatcher,
    val multiCaseLambda: MultiCaseLambda,
    val aboutAppState: AboutAppState,
    val containerClickHandler: ContainerClickHandler,
    val secondaryReferenceDispatcher: ReferenceDispatcher,
    val flag: Boolean,
    val routeAction: RouteDestinationAction,
    val closureCallback: ClosureCallback,
    val secondaryRouteAction: RouteDestinationAction,
    val authState: AuthState,
    val premiumNavigationAction: PremiumNavigationAction,
    val matchScreenLambda: MatchScreenLambda,
    val headerValue: Int,
    val headerText: String,
    val changedFlags: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * The second argument p2 is never read; only the composer from p1 is used.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // Recompose with the stored change flags forced dirty.
        val updatedFlags = W.b_2.t(changedFlags or 1)
        // The lowest bit is set whatever changedFlags holds: 6 becomes 7, and 0 becomes 1, before
        // W.b_2.t sees it.
        AppUtils2.ModularPage(
            page,
            referenceDispatcher,
            multiCaseLambda,
            aboutAppState,
            containerClickHandler,
            secondaryReferenceDispatcher,
            flag,
            routeAction,
            closureCallback,
            secondaryRouteAction,
            authState,
            premiumNavigationAction,
            matchScreenLambda,
            headerValue,
            headerText,
            composer,
            updatedFlags
        )
        // The invocation's only effect is the ModularPage call; Unit is returned regardless.
        return Unit
    }
}
