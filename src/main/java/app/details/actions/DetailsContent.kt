/*
 * Packs three composable callbacks into one lambda class and picks one by kind. Kinds 0 and 1 come
 * from the first constructor and render a ToggleRow from the stored checked, modifier, enabled and
 * click values. Kind 2 comes from the second constructor; it wraps a ContainerListItem and adds it
 * to a scope under the key program_dynamic. The constructor used therefore decides what a caller
 * must pass as the first argument.
 */
package app.details.actions

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import programdetail.ui.ContainerListItem
import toggles.ToggleRows

class DetailsContent : Lambda<Unit>, (Any?, Any?) -> Unit {
    @JvmField val kind: Int
    @JvmField val checked: Boolean
    /**
     * Holds a Modifier for kinds 0 and 1 and a List for kind 2; invoke casts it back according to
     * kind.
     */
    @JvmField val content: Any?
    @JvmField val enabled: Boolean
    /**
     * Holds either a no-argument click handler or a one-argument item callback, matching what
     * content holds.
     */
    @JvmField val callback: Function<*>
    @JvmField val changed: Int

    constructor(checked: Boolean, modifier: Modifier, enabled: Boolean, onClick: () -> Unit, changed: Int, kind: Int) : super(2) {
        this.kind = kind
        this.checked = checked
        this.content = modifier
        this.enabled = enabled
        this.callback = onClick
        this.changed = changed
    }

    /**
     * This constructor always produces kind 2.
     */
    constructor(checked: Boolean, items: List<*>, enabled: Boolean, onItemClick: (Any?) -> Any?, changed: Int) : super(2) {
        this.kind = 2
        this.checked = checked
        this.content = items
        this.enabled = enabled
        this.callback = onItemClick as kotlin.jvm.internal.i_2
        this.changed = changed
    }

    /**
     * For kinds 0 and 1, first must be a Composer; for kind 2, it must be the scope type. No
     * branch reads the second argument.
     */
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val composer = first as Composer
                val flags = updateChangedFlags(changed or 1)
                ToggleRows.ToggleRow(checked, content as Modifier, enabled, callback as () -> Unit, composer, flags)
            }
            1 -> {
                val composer = first as Composer
                val flags = updateChangedFlags(changed or 1)
                ToggleRows.ToggleRow(checked, content as Modifier, enabled, callback as () -> Unit, composer, flags)
            }
            else -> {
                val scope = first as E.y_2
                val item = ContainerListItem(checked, content as List<*>, enabled, callback as (Any?) -> Any?, changed)
                // The item is wrapped in a tracked composable lambda instance with a fixed group
                // key before it is added to the scope.
                E.y_2.a(scope, "program_dynamic", composableLambdaInstance(1438980108, true, item), 2)
            }
        }
    }
}
