/*
 * Holds every argument of one renderContainer call so that the Compose runtime can run that call
 * again with a new composer. When it is invoked, the changed value passed in is not forwarded.
 * Instead, the stored changed mask, with its lowest bit set, goes through updateChangedFlags, and
 * the stored flags are passed along unchanged.
 */
package app.cms.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Re-runs ContainerScreen.renderContainer when its scope recomposes.
class ContainerScreenUpdater(
    private val state: HomeViewModel,
    private val onClick: (Any?) -> Unit,
    private val onBannerClicked: (Any?) -> Unit,
    private val onRetry: () -> Unit,
    private val onDismiss: (Any?) -> Unit,
    private val content: Function2<Composer, Int, Unit>,
    private val title: String,
    private val onNextPage: () -> Unit,
    private val footer: Function2<Composer, Int, Unit>,
    private val changed: Int,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        ContainerScreen.renderContainer(
            state = state,
            onClick = onClick,
            onBannerClicked = onBannerClicked,
            onRetry = onRetry,
            onDismiss = onDismiss,
            content = content,
            title = title,
            onNextPage = onNextPage,
            footer = footer,
            composer = composer,
            changed = updateChangedFlags(this.changed or 1),
            flags = flags,
        )
    }
}
