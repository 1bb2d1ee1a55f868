/*
 * Two-argument lambda whose meaning depends on mode. Modes 0 and 1 treat the first argument as a
 * Composer and draw the package list. Any other mode posts a ListIndexLambda event built from 11,
 * the second argument as a nullable Int, and the items.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui.events.EventDispatcher
import app.ui.lists.ListIndexLambda

class StepListLambda(
    val items: List<String>,
    changed: Int,
    val mode: Int
) : Function2<Any?, Any?, Unit> {

    /**
     * The items-only form selects mode 2, the event-posting branch, where the first argument is
     * ignored.
     */
    constructor(items: List<String>) : this(items, 0, 2)

    override fun invoke(first: Any?, second: Any?) {
        when (mode) {
            0 -> app.ui.compose2.PlanComponents.PackageList(items, first as Composer, updateChangedFlags(9))
            1 -> app.ui.compose2.PlanComponents.PackageList(items, first as Composer, updateChangedFlags(9))
            else -> EventDispatcher.post(ListIndexLambda(11, second as Int?, items))
        }
    }
}
