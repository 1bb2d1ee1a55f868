/*
 * Composable lambda object that renders a plan list from the stored items and selection callback.
 * Mode 0 draws PlanContainer, and any other mode draws ExpandablePackages.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ListSectionLambda(
    val items: ArrayList<Any?>,
    val onItemSelected: (Any?) -> Unit,
    val changed: Int,
    val mode: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        when (mode) {
            // Each branch passes changed with its lowest bit set through updateChangedFlags; the
            // force argument is not read.
            0 -> app.ui.compose2.PlanComponents.PlanContainer(items, onItemSelected, composer, updateChangedFlags(changed or 1))
            1 -> app.ui.compose2.PlanComponents.ExpandablePackages(items, onItemSelected, composer, updateChangedFlags(changed or 1))
            else -> app.ui.compose2.PlanComponents.ExpandablePackages(items, onItemSelected, composer, updateChangedFlags(changed or 1))
        }
    }
}
