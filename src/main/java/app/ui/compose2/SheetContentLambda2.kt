/*
 * Adapts a two-argument composable lambda into a call to DurationConverter.SheetContent with the
 * captured enabled flag, texts, actions, items and dismiss callback. Every kind value takes the
 * same branch. p1 must be a Composer, or the cast throws. The final argument is the result of
 * W.b_2.t(299009).
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import app.lifecycle.DurationConverter
import app.ui.model.ActionItem
import kotlin.jvm.functions.Function2

class SheetContentLambda2(
    private val enabled: Boolean,
    private val title: String,
    private val subtitle: String,
    private val primaryAction: ActionItem?,
    private val items: List<ActionItem>,
    private val secondaryAction: ActionItem?,
    private val onDismiss: () -> Unit,
    changed: Int,
    private val kind: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        val c = p1 as Composer
        when (kind) {
            else -> kind0(c)
        }
    }

    private fun kind0(
        c: Composer,
    ) {
        DurationConverter.SheetContent(
            enabled,
            title,
            subtitle,
            primaryAction,
            items,
            secondaryAction,
            onDismiss,
            c,
            W.b_2.t(299009),
        )
    }
}
