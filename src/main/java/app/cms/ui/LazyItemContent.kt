/*
 * Composable lambda for one lazy-list item. If the composer is allowed to skip, it keeps the
 * earlier content. Otherwise it remembers a SwitchLambda built from itemContent and index. It then
 * passes that wrapper, along with the other captured callbacks and values, to ContainerScreen.
 */
package app.cms.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.lazylist.SwitchLambda
import app.viewstate.ViewStateFlow

internal class LazyItemContent(
    private val itemContent: (Any?, Int) -> Unit,
    private val index: Int,
    private val item: ViewStateFlow,
    private val onItemClick: (Any?) -> Unit,
    private val onSelect: (Any?) -> Unit,
    private val value: (Any?) -> Unit,
    private val onLoad: () -> Unit,
    private val flags: Int,
    private val label: String,
    private val trailingContent: (Any?, Any?) -> Unit,
) : (LazyItemScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Nothing changed and the composer may skip: keep the previous content
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The replace group gives the remembered slot a stable position, so rememberedValue
            // reads back the wrapper stored by this item's previous composition.
            composer.startReplaceGroup(-1160823797)
            val invalid = composer.changed(itemContent) or composer.changed(index)
            var wrappedContent = composer.rememberedValue()
            // The wrapper is rebuilt only when itemContent or index changed, or on first
            // composition when the slot still holds Composer.Empty; otherwise the same instance is
            // reused.
            if (invalid || wrappedContent === Composer.Empty) {
                wrappedContent = SwitchLambda(itemContent, index)
                composer.updateRememberedValue(wrappedContent)
            }
            composer.endReplaceGroup()

            ContainerScreen(
                item,
                onItemClick,
                wrappedContent as (Any?) -> Unit,
                onSelect,
                value,
                onLoad,
                flags,
                label,
                trailingContent,
                composer,
                8,
            )
        }
    }
}
