/*
 * Composable lambda object that forwards its stored ints, nullable onLoginResult and two optional
 * callbacks to CategoryScreenKt.createInputField. It passes SortDirection with bit 1 set as the
 * change flags and type as the last argument, ignoring force.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class InputFieldLambda(
    val flow: Int,
    val section: Int,
    val label: Int,
    val onLoginResult: Int?,
    val onView: (() -> Unit)?,
    val SortModeOption: (() -> Unit)?,
    val SortDirection: Int,
    val type: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        app.ui.category.CategoryScreenKt.createInputField(flow, section, label, onLoginResult, onView, SortModeOption, composer, updateChangedFlags(SortDirection or 1), type)
    }
}
