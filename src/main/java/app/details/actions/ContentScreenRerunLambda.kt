/*
 * Holds a full set of arguments for ContentScreenRerun and, when invoked as a composable, calls
 * ContentScreenRerun with them, so the screen can be drawn again from the stored values. Its
 * properties differ from those of ContentScreenLambda: it carries onShare, onDismiss, labels,
 * entries and a second section state, and has no premium-dialog state, sheet state or focus field.
 */
package app.details.actions

import androidx.compose.runtime.Composable
import app.details.screen.ContentScreenRerun
import app.details.sections.SectionState
import app1001.common.domain.model.Image
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType

/**
 * Calls [ContentScreenRerun] again with the arguments of an earlier call.
 */
class ContentScreenRerunLambda(
    val onBack: () -> Unit,
    val onShare: () -> Unit,
    val onRetry: () -> Unit,
    val onDismiss: () -> Unit,
    val isLoading: Boolean,
    val showRetry: Boolean,
    val showOverlay: Boolean,
    val labels: Map<Any?, Any?>,
    val image: Image,
    val imageRatio: Float,
    val imageOverlay: (Any?, Any?, Any?) -> Unit,
    val title: String,
    val tags: List<Any?>,
    val sheetHeader: jd.e_2,
    val sections: List<Any?>,
    val sectionState: SectionState,
    val onHeaderAction: (Any?) -> Unit,
    val subtitle: String,
    val sheetFooter: jd.e_2,
    val sheetItems: List<Any?>,
    val content: @Composable () -> Unit,
    val premiumType: PremiumContentType,
    val onItemClick: (Any?, Any?, Any?) -> Unit,
    val itemCount: Int,
    val asset: MediaAsset,
    val secondarySectionState: SectionState,
    val isLocked: Boolean,
    val entries: List<Any?>,
    val isDownloaded: Boolean,
    val onSectionAction: (Any?) -> Unit,
    // Change and default flags of the call being repeated.
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val defaults: Int,
) {
    /**
     * Every call passes the values captured when this instance was built, so new values from the
     * caller take effect only through a new instance; arguments are passed by name, so the order
     * of the properties does not matter.
     */
    @Composable
    operator fun invoke() {
        ContentScreenRerun(
            onBack = onBack,
            onShare = onShare,
            onRetry = onRetry,
            onDismiss = onDismiss,
            isLoading = isLoading,
            showRetry = showRetry,
            showOverlay = showOverlay,
            labels = labels,
            image = image,
            imageRatio = imageRatio,
            imageOverlay = imageOverlay,
            title = title,
            tags = tags,
            sheetHeader = sheetHeader,
            sections = sections,
            sectionState = sectionState,
            onHeaderAction = onHeaderAction,
            subtitle = subtitle,
            sheetFooter = sheetFooter,
            sheetItems = sheetItems,
            content = content,
            premiumType = premiumType,
            onItemClick = onItemClick,
            itemCount = itemCount,
            asset = asset,
            secondarySectionState = secondarySectionState,
            isLocked = isLocked,
            entries = entries,
            isDownloaded = isDownloaded,
            onSectionAction = onSectionAction,
        )
    }
}
