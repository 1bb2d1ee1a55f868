/*
 * Draws the details screen inside one full-size Box: either a loading layout (a top bar with only
 * a back button, over a centered spinner) or ContentScreen, whose slots are lambdas built from the
 * stored properties. The message bar, error dialog, overlay dialog, premium dialog and options
 * sheet are emitted after the main content in the same Box, so they are drawn above it in that
 * order. All inputs are held as constructor properties and rendered only when the instance is
 * invoked as a composable. Whether the premium dialog and the options sheet are visible is read
 * from shared MutableState objects, and their dismiss callbacks set those states back to false.
 */
package app.details.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.details.info.DetailsDescription
import app.details.screen.ContentScreen
import app.details.sections.SectionState
import app.ui.dialog.ErrorDialog
import app.ui.dialog.OverlayDialog
import app.ui.message.MessageBar
import app.ui.premium.PremiumDialog
import app.ui.premium.premiumMessage
import app.ui.sheet.OptionsSheet
import app.ui.theme.AppTheme
import app.theme2.Dimens
import app.ui.topbar.DetailsTopBar
import app1001.common.domain.model.Image
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType
import tv.app1001.android.R

/**
 * Content of the details screen: a loading layout or the full details layout,
 * with the message bar, dialogs and the options sheet drawn above it.
 */
class ContentScreenLambda(
    val isLoading: Boolean,
    val content: @Composable () -> Unit,
    val stateHolder: ContentState,
    val showRetry: Boolean,
    val onRetry: () -> Unit,
    val onBack: () -> Unit,
    val showOverlay: Boolean,
    val onOverlayConfirm: () -> Unit,
    val onOverlayDismiss: () -> Unit,
    val asset: MediaAsset,
    val premiumDialogState: MutableState<Boolean>,
    val title: String,
    val subtitle: String,
    val sheetHeader: jd.e_2,
    val sheetItems: List<Any?>,
    val sheetFooter: jd.e_2,
    val sheetState: MutableState<Boolean>,
    val isFavorite: Boolean,
    val premiumType: PremiumContentType,
    val focusRequester: f1.m_2,
    val isDownloaded: Boolean,
    val onHeaderAction: (Any?) -> Unit,
    val image: Image,
    val imageRatio: Float,
    val imageOverlay: (Any?, Any?, Any?) -> Unit,
    val itemCount: Int,
    val tags: List<Any?>,
    val sections: List<Any?>,
    val sectionState: SectionState,
    val isLocked: Boolean,
    val onItemClick: (Any?, Any?, Any?) -> Unit,
    val onSectionAction: (Any?) -> Unit,
) {
    /**
     * Reading premiumDialogState.value and sheetState.value here ties this composition to those
     * states, so setting either one from anywhere recomposes this content and shows or hides the
     * dialog or sheet.
     */
    @Composable
    operator fun invoke() {
        Box(Modifier.fillMaxSize()) {
            // The loading branch replaces the whole details layout, but the overlays below are
            // emitted in both branches, so an error dialog or message can still appear over the
            // spinner.
            if (isLoading) {
                Column(Modifier.fillMaxSize().background(AppTheme.colors.background)) {
                    // A null title and empty actions leave only back navigation while loading, and
                    // pressing back calls the same onBack used by the error dialog's dismiss
                    // button.
                    DetailsTopBar(
                        modifier = Modifier.fillMaxWidth(),
                        navigationIcon = { BackButton(onClick = onBack) },
                        title = null,
                        actions = {},
                    )
                    // weight(1f) gives this Box the height left in the Column below the top bar,
                    // so the spinner is centered in that remaining space rather than on the whole
                    // screen.
                    Box(Modifier.fillMaxSize().weight(1f), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = AppTheme.colors.accent)
                    }
                }
            } else {
                // Each slot receives a lambda that closes over the stored properties, and the
                // caller's content lambda is used unchanged as the bottom bar.
                ContentScreen(
                    header = {
                        DetailsHeader(
                            isLoading, onBack, isFavorite, premiumType, focusRequester, asset,
                            isDownloaded, onHeaderAction,
                        )
                    },
                    poster = { DetailsPoster(image, title, imageRatio, isLoading, imageOverlay) },
                    titleContent = { DetailsTitle(title, premiumType, itemCount, isLoading) },
                    tags = { DetailsTags(tags, isLoading) },
                    body = {
                        DetailsBody(
                            isLoading, sections, sectionState, premiumType, isLocked, onHeaderAction,
                            isDownloaded, stateHolder, onItemClick, itemCount, asset, onSectionAction,
                        )
                    },
                    description = { DetailsDescription(isLoading, subtitle, sheetState) },
                    bottomBar = content,
                )
            }
            // Aligned to the top center and pushed below the status bar, so messages from
            // stateHolder float over the top of either layout.
            MessageBar(
                stateHolder,
                Modifier
                    .align(Alignment.TopCenter)
                    .statusBarsPadding()
                    .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.verticalPadding),
            )
            // Confirming calls onRetry, while dismissing calls onBack, so closing the error leaves
            // the screen the same way the back button does.
            if (showRetry) {
                ErrorDialog(
                    confirmText = R.string.retry,
                    dismissText = R.string.backButton,
                    onConfirm = onRetry,
                    onDismiss = onBack,
                )
            }
            if (showOverlay) {
                OverlayDialog(onOverlayConfirm, onOverlayDismiss)
            }
            // The message is built from the asset together with its own premiumContentType, not
            // from the premiumType property; the dismiss lambda is remembered per state object, so
            // the same instance is kept across recompositions unless a different MutableState is
            // passed.
            PremiumDialog(
                visible = premiumDialogState.value,
                message = premiumMessage(asset, asset.premiumContentType),
                onDismiss = remember(premiumDialogState) { { premiumDialogState.value = false } },
            )
            // The sheet shows the same title and subtitle as the details layout, and the same
            // sheetState is also handed to DetailsDescription in the body.
            OptionsSheet(
                visible = sheetState.value,
                title = title,
                subtitle = subtitle,
                header = sheetHeader,
                items = sheetItems,
                footer = sheetFooter,
                onDismiss = remember(sheetState) { { sheetState.value = false } },
            )
        }
    }
}
