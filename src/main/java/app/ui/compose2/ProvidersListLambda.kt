/*
 * Wraps ProvidersList as a (Composer, Int) function, so the provider list can be recomposed from
 * its captured arguments alone. Every kind makes the same call with the stored list, the expanded
 * flag and both callbacks.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer

class ProvidersListLambda(
    private val providers: List<*>,
    private val expanded: Boolean,
    private val onProviderSelected: () -> Unit,
    private val onDismiss: () -> Unit,
    changed: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * p2 is ignored here. W.b_2.t always receives the constant 9, so the changed bits never depend
     * on the caller.
     */
    override fun invoke(p1: Composer, p2: Int) {
        val comp = p1
        when (this.kind) {
            0 ->
                app.compose2.ProvidersList(
                    this.providers,
                    this.expanded,
                    this.onProviderSelected,
                    this.onDismiss,
                    comp,
                    W.b_2.t(9)
                )

            else ->
                app.compose2.ProvidersList(
                    this.providers,
                    this.expanded,
                    this.onProviderSelected,
                    this.onDismiss,
                    comp,
                    W.b_2.t(9)
                )
        }
    }
}
