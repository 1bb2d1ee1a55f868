/*
 * Chooses the body of the providers bottom sheet from a loading flag and the current
 * B2bProvidersStep. Each body gets a SheetActionRunner built from the same scope, sheet state and
 * dismiss callback. Loading takes precedence over the step. PROVIDERS_DETECTED shows the provider
 * list, and every other step shows plans and extras in PerksSection, which also receives
 * onConfirm.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import app1001.common.domain.model.subscription.B2bProvidersStep
import app.password.ui.SheetActionRunner

class ProvidersModalSheetContent(
    private val showLoading: Boolean,
    private val step: B2bProvidersStep,
    private val providers: List<*>,
    private val onProviderClick: (Any?) -> Unit,
    private val onConfirm: () -> Unit,
    private val onRetry: () -> Unit,
    private val plans: List<*>,
    private val extras: List<*>,
    private val onPlanSelect: () -> Unit,
    private val onExtraSelect: () -> Unit,
    private val scope: Re.H_2,
    private val sheetState: T.u0_2,
    private val onDismissRequest: () -> Unit
) : Function3<C.A_2, Composer, Int, Unit> {
    override fun invoke(p1: C.A_2, p2: Composer, p3: Int) {
        val comp = p2
        // showLoading is checked first, so a PROVIDERS_DETECTED step still shows the default
        // content while loading.
        if (this.showLoading) {
            // The three runners differ only in their last argument, 2, 3 or 4, one per branch, so
            // each body receives its own runner kind.
            val event = SheetActionRunner(this.scope, this.sheetState, this.onDismissRequest, 2)
            B2bSheetContentDefault(event, comp, 0)
        } else if (this.step == B2bProvidersStep.PROVIDERS_DETECTED) {
            val event2 = SheetActionRunner(this.scope, this.sheetState, this.onDismissRequest, 3)
            // ProviderListSection gets 8 and PerksSection gets 72 as fixed final arguments. The
            // incoming p3 is not passed on to either.
            ProviderListSection(
                this.providers,
                this.onProviderClick,
                this.onConfirm,
                this.onRetry,
                event2,
                comp,
                8
            )
        } else {
            val event3 = SheetActionRunner(this.scope, this.sheetState, this.onDismissRequest, 4)
            PerksSection(
                this.plans,
                this.extras,
                this.onPlanSelect,
                this.onExtraSelect,
                this.onConfirm,
                event3,
                comp,
                72
            )
        }
    }
}
