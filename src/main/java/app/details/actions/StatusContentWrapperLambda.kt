/*
 * Re-runs one of two item composables with the arguments captured at construction, so the runtime
 * can recompose the item on its own. The order of the constructor's parameters fixes the variant.
 * Passing modifier, onClick, selected selects SubscriptionGridItemComposable, and passing
 * modifier, selected, onClick selects ActionToggleItem.
 */
package app.details.actions

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import subscription.SubscriptionGridItemComposable
import toggle.ActionToggleItem

// Restarts one of two composables; variant is fixed by the constructor used.
class StatusContentWrapperLambda : Function2<Composer, Int, Unit> {
    val variant: Int
    val modifier: Modifier
    val onClick: () -> Unit
    val selected: Boolean
    val changedFlags: Int

    constructor(modifier: Modifier, onClick: () -> Unit, selected: Boolean, changedFlags: Int) {
        this.variant = 1
        this.modifier = modifier
        this.onClick = onClick
        this.selected = selected
        this.changedFlags = changedFlags
    }

    constructor(modifier: Modifier, selected: Boolean, onClick: () -> Unit, changedFlags: Int) {
        this.variant = 0
        this.modifier = modifier
        this.selected = selected
        this.onClick = onClick
        this.changedFlags = changedFlags
    }

    /**
     * Both branches pass the stored flags, with the lowest bit forced on, through
     * updateChangedFlags. The changed argument given to invoke is not read.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                ActionToggleItem(
                    updateChangedFlags(changedFlags or 1),
                    composer,
                    modifier,
                    onClick,
                    selected
                )
            }
            else -> {
                SubscriptionGridItemComposable(
                    updateChangedFlags(changedFlags or 1),
                    composer,
                    modifier,
                    onClick,
                    selected
                )
            }
        }
    }
}
