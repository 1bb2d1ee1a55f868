/*
 * Builds and emits a layout node for a CMS page: a header from the page's title and
 * content-discovery flag, followed by the page's containers. Every constructor value is captured
 * once and forwarded unchanged to AppUtils2.Header or ContainerScreen.render. Inside invoke the
 * node is opened, configured, filled with children and closed, in that fixed order.
 */
package modular

import androidx.compose.foundation.layout.Arrangement as k_2
import C.y_2
import androidx.compose.ui.node.ComposeUiNode as h_2
import androidx.compose.runtime.ComposerImpl as o_2
import app.startup.ui.AboutAppState
import androidx.compose.runtime.Composer
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.cms.Page
import app.render.ClosureCallback
import app.cms.ui.ContainerScreen
import app.cast2.ReferenceDispatcher
import i0.p
import kotlin.jvm.internal.Lambda
import app.ui.match.MatchScreenLambda
import app.auth.session.MultiCaseLambda
import app.main.ContainerClickHandler
import app.main.PremiumNavigationAction
import app.main.RouteDestinationAction
import reporting.ErrorReporter
import s.D_2
import app1001.ui.helpers.AppUtils2

class PageContent(
    val flag: Boolean,
    val closureCallback: ClosureCallback,
    val routeAction: RouteDestinationAction,
    val secondaryRouteAction: RouteDestinationAction,
    val authState: AuthState,
    val headerValue: Int,
    val page: Page,
    val headerText: String,
    val referenceDispatcher: ReferenceDispatcher,
    val multiCaseLambda: MultiCaseLambda,
    val aboutAppState: AboutAppState,
    val secondaryReferenceDispatcher: ReferenceDispatcher,
    val containerClickHandler: ContainerClickHandler,
    val premiumNavigationAction: PremiumNavigationAction,
    val matchScreenLambda: MatchScreenLambda
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * p1 is the composer and p2 the changed-flags integer; no other input is read besides the
     * captured fields.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // Worked example: flags 2 give 2 and 0xb = 2, so the body is skipped through O() when y()
        // is true; flags 3 give 3, so the content is always emitted.
        if (((p2 as Number).toInt() and 0xb) == 2 && (composer as o_2).y()) {
            (composer as o_2).O()
        } else {
            val emptyModifier = p.a
            val measurePolicy = y_2.a(k_2.c, i0.c_2.m, composer, 0)
            val composerImpl = composer as o_2
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val modifier = i0.a_2.c(composer, emptyModifier)
            val nodeFactory = h_2.b
            // Emit the column layout node.
            composerImpl.Y()
            // When O is true the node is created through the factory with l(); otherwise i0() is
            // called instead of creating a node.
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.i0()
            }
            W.b_2.r(composer, measurePolicy, h_2.f)
            W.b_2.r(composer, localMap, h_2.e)
            val setCompositeKeyHash = h_2.i
            // The key-hash setter runs only when inserting or when I() differs from the captured
            // hash, so an unchanged hash costs no update.
            if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                D_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            // The modifier is applied last, after the measure policy, local map and key hash.
            W.b_2.r(composer, modifier, h_2.c)
            val page = this.page
            val contentDiscovery = page.isContentDiscovery
            val title = page.title
            // The header is emitted before the containers, so it comes first among the node's
            // children.
            AppUtils2.Header(
                flag,
                closureCallback,
                routeAction,
                secondaryRouteAction,
                authState,
                headerValue,
                contentDiscovery,
                title,
                headerText,
                composer,
                0,
                0
            )
            // The containers passed to render are the result of rememberContainers on the page's
            // list, not the raw list.
            val containers = ErrorReporter.rememberContainers(page.containerList, composer)
            // The null and the trailing 8 and 64 are passed through unchanged.
            ContainerScreen.render(
                containers,
                referenceDispatcher,
                multiCaseLambda,
                aboutAppState,
                secondaryReferenceDispatcher,
                containerClickHandler,
                null,
                premiumNavigationAction,
                matchScreenLambda,
                composer,
                8,
                64
            )
            // q(true) closes the node opened by Y(); any child emitted after this call would fall
            // outside the node.
            composerImpl.q(true)
        }
        return Unit
    }
}
