/*
 * Composable lambda object that draws a switch row in modes 0 and 1 and a toggle field in any
 * other mode. Every mode gets the same stored enabled flag, icon, label and submit callback, and
 * SortDirection with its lowest bit set is passed through updateChangedFlags.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class BooleanContentLambda(
    val enabled: Boolean,
    val icon: () -> Unit,
    val label: () -> Unit,
    val onSubmit: () -> Unit,
    val SortDirection: Int,
    val mode: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming force value is never read; the change flags come only from SortDirection.
     */
    override fun invoke(composer: Composer, force: Int) {
        when (mode) {
            0 -> app.ui.switches.SwitchComposables.SwitchRow(enabled, icon, label, onSubmit, composer, updateChangedFlags(SortDirection or 1))
            1 -> app.ui.switches.SwitchComposables.SwitchRow(enabled, icon, label, onSubmit, composer, updateChangedFlags(SortDirection or 1))
            2 -> app.ui.input.InputFieldKt.ToggleField(enabled, icon, label, onSubmit, composer, updateChangedFlags(SortDirection or 1))
            else -> app.ui.input.InputFieldKt.ToggleField(enabled, icon, label, onSubmit, composer, updateChangedFlags(SortDirection or 1))
        }
    }
}
