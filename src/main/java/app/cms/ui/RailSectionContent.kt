/*
 * Recomposition lambda that calls GridContainer again with the captured shapes, state and
 * callbacks.
 */
package app.cms.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui.content.ButtonShapes
import app.viewstate.ViewStateFlow

internal class RailSectionContent(
    private val shapes: ButtonShapes,
    private val state: ViewStateFlow,
    private val content: (Any?, Any?) -> Unit,
    private val onClick: (Any?) -> Unit,
    private val flags: Int,
    private val changedFlags: Int,
    private val mode: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (mode) {
            // The incoming changed value is not used; the stored changedFlags, with the lowest bit
            // forced on, go through updateChangedFlags.
            0 -> GridContainer(shapes, state, content, onClick, flags, composer, updateChangedFlags(changedFlags or 1))
            else -> GridContainer(shapes, state, content, onClick, flags, composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
