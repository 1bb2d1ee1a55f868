/*
 * Wraps one of five composable calls in a single Composer-and-Int function object, picked by the
 * integer kind, so that the call can be stored and run later with the same arguments. The two
 * secondary constructors fix kind to 0 for the payment error dialog and to 1 for the action
 * button. Kinds 2, 3 and higher can only come from the primary constructor. Each branch casts the
 * untyped modifier and content fields to the types it expects, so a kind paired with the wrong
 * arguments fails with a ClassCastException when invoked, not when built.
 */
package app.subscription

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.appinit.AppInitScreenKt
import app.core.ErrorReporter
import app.flow5.MaintenanceComposables
import app.ui.compose2.B2bProvidersKt
import app.ui.environment.EnvironmentHelper
import app1001.common.domain.model.mika.Maintenance

class ComposeBridgeLambda(
    private val changed: Int,
    private val modifier: Any?,
    private val content: Any?,
    private val changedFlags: Int,
    private val kind: Int,
) :
    Function2<Composer, Int, Unit> {

    constructor(modifier: Modifier, changed: Int, state: PaymentState?, changedFlags: Int) :
        this(changed, modifier, state, changedFlags, 0)

    constructor(modifier: Modifier, changed: Int, onClick: () -> Unit, changedFlags: Int) :
        this(changed, modifier, onClick, changedFlags, 1)

    /**
     * The changedValue passed in by the caller is ignored; every branch builds its flags only from
     * stored values.
     */
    override fun invoke(composer: Composer, changedValue: Int) {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 set the lowest bit on changedFlags and pass changed as a plain
                // argument. For example, changedFlags 6 becomes 7 before updateChangedFlags.
                val flags = updateChangedFlags(changedFlags or 1)
                val state = content as PaymentState?
                ErrorReporter.PaymentErrorDialog(
                    modifier as Modifier,
                    changed,
                    state,
                    composer,
                    flags
                )
            }

            1 -> {
                val flags = updateChangedFlags(changedFlags or 1)
                val onClick = content as () -> Unit
                AppInitScreenKt.ActionButton(
                    modifier as Modifier,
                    changed,
                    onClick,
                    composer,
                    flags
                )
            }

            2 -> {
                // From kind 2 on, the roles swap: changed gets the lowest bit and changedFlags is
                // passed through as the last argument.
                val flags = updateChangedFlags(changed or 1)
                val body = content as Function2<Composer, Int, Unit>
                EnvironmentHelper.Container(
                    modifier as Modifier,
                    body,
                    composer,
                    flags,
                    changedFlags
                )
            }

            3 -> {
                val flags = updateChangedFlags(changed or 1)
                // In this branch the modifier field holds the dismiss callback rather than a
                // Modifier, and content must be a ComposableLambda, not just any function.
                val body = content as ComposableLambda
                B2bProvidersKt.DismissibleContent(
                    modifier as () -> Unit,
                    body,
                    composer,
                    flags,
                    changedFlags
                )
            }

            else -> {
                val flags = updateChangedFlags(changed or 1)
                val message = content as String
                // Every kind other than 0 to 3 lands here, where modifier must hold a Maintenance
                // and content the message string.
                MaintenanceComposables.MaintenanceScreen(
                    modifier as Maintenance,
                    message,
                    composer,
                    flags,
                    changedFlags
                )
            }
        }
    }
}
