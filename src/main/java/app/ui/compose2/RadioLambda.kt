/*
 * Composable lambda object that draws a radio from the stored selected flag and the click and
 * label callbacks. The changed and mode constructor values and force are unused.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class RadioLambda(
    changed: Int,
    val mode: Int,
    val onClick: () -> Unit,
    val label: () -> Unit,
    val selected: Boolean
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        app.ui.selection.RadioComposables.Radio(selected, onClick, label, composer, updateChangedFlags(1))
    }
}
