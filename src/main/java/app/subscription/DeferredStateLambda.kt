/*
 * Packs two deferred computations into one no-argument function, picked by kind. Kind 1 comes from
 * the first public constructor: it builds a Material 3 SheetState from the enabled flag, density,
 * initial value and confirmation callback, and returns it. Kind 0 comes from the second
 * constructor: it handles a dismiss request for a payment state and returns Unit.
 */
package app.subscription

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.ui.unit.Density
import app.core.ErrorReporter

@OptIn(ExperimentalMaterial3Api::class)
class DeferredStateLambda private constructor(
    private val kind: Int,
    private val enabled: Boolean,
    private val state: Any?,
    private val scope: Any?,
    private val callback: Function<*>?,
) :
    Function0<Any?> {

    constructor(
        enabled: Boolean,
        density: Density,
        initialValue: SheetValue,
        confirmValueChange: (SheetValue) -> Boolean
    ) : this(1, enabled, density, initialValue, confirmValueChange)

    constructor(
        enabled: Boolean,
        onClick: () -> Unit,
        state: PaymentState?,
        onInProgress: () -> Unit,
        onDismiss: () -> Unit
    ) : this(0, enabled, state, onInProgress, onDismiss)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Nothing happens while enabled is true; only a disabled instance acts.
                if (!enabled) {
                    // If the state shows progress, only onInProgress runs. Otherwise onDismiss
                    // runs first and then the state, even a null one, is passed to
                    // ErrorReporter.dismiss.
                    val failure = state as PaymentState?
                    if (failure != null && failure.showProgress) {
                        (scope as () -> Unit).invoke()
                    } else {
                        (callback as () -> Unit).invoke()
                        ErrorReporter.dismiss(failure)
                    }
                }
                Unit
            }

            else -> {
                // The fields are read back in the order the secondary constructor stored them:
                // enabled is reused as skipPartiallyExpanded, state holds the density and scope
                // holds the initial value.
                val skipPartiallyExpanded = enabled
                val confirmValueChange = callback as (SheetValue) -> Boolean
                val density = state as Density
                val initialValue = scope as SheetValue
                SheetState(skipPartiallyExpanded, density, initialValue, confirmValueChange)
            }
        }
    }
}
