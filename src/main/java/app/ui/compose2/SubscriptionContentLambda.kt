/*
 * Builds two composable lambdas for the subscription screens: a modal bottom sheet for the
 * grace-period state, and a scrolling details page for one subscription package. Each function
 * returns `@Composable () -> Unit` and captures its arguments when it is called, so the content
 * shows the values passed at that moment and a new lambda is needed to show new values. The
 * sheet's dismiss request first hides the sheet in the given scope and only then calls onDismiss.
 * The details page takes all its data from viewState and uses packageId membership in
 * subscribedPackageIds to choose which controls to show.
 */
package app.ui.compose2

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.download.ui.DetailsToolbar
import app.navigation.BackNavigationIcon
import app.navigation.Navigator
import app.network.StringResources
import app.subscription.details.PackageItemGrid
import app.subscription.details.SubscribeButton
import app.subscription.details.SubscriptionPackageDetailsViewState
import app.subscription.details.SubscriptionValidityMessage
import app.subscription.flow.SubscriptionActions
import app.subscription.flow.SubscriptionPackageDetailsViewModel
import app.theme.AppTheme
import app.theme2.ColorPalette
import app.theme2.LocalColors
import app.ui.buttons.AppButton
import app1001.common.domain.model.isp.GracePeriodStatus
import app1001.common.domain.model.isp.SubscriptionValidityState
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tv.app1001.android.R

/**
 * Bottom sheet shown for a subscription in its grace period.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun gracePeriodSheetContent(
    scope: CoroutineScope,
    sheetState: SheetState,
    status: GracePeriodStatus,
    title: String,
    message: String,
    onDismiss: () -> Unit,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onTertiaryAction: () -> Unit
): @Composable () -> Unit = {
    ModalBottomSheet(
        onDismissRequest = {
            scope.launch { sheetState.hide() }.invokeOnCompletion { onDismiss() }
        },
        sheetState = sheetState,
        shape = RoundedCornerShape(24.dp),
        containerColor = LocalColors.current.AlternativeBackground
    ) {
        // The body gets the same scope and sheetState as the sheet, plus all four callbacks
        // unchanged. The outer onDismissRequest calls onDismiss only after the hide coroutine
        // completes, and invokeOnCompletion also fires if that coroutine is cancelled.
        GracePeriodSheetBody(
            scope,
            sheetState,
            status,
            title,
            message,
            onDismiss,
            onPrimaryAction,
            onSecondaryAction,
            onTertiaryAction
        )
    }
}

/**
 * Scrollable details page of a subscription package.
 */
fun packageDetailsContent(
    scrollState: ScrollState,
    title: String,
    navigator: Navigator,
    viewState: SubscriptionPackageDetailsViewState,
    packageName: String,
    primaryLabel: String,
    secondaryLabel: String,
    actions: SubscriptionActions,
    viewModel: SubscriptionPackageDetailsViewModel
): @Composable () -> Unit = {
    val background = LocalColors.current.Background

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(scrollState).padding(bottom = 32.dp)
    ) {
        // The bare Modifier is passed by position as the first argument, so the toolbar gets no
        // size or padding from here.
        DetailsToolbar(
            Modifier,
            navigationIcon = { BackNavigationIcon(navigator) },
            title = title
        )
        Column(
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxSize()
        ) {
            // The negative spacing of -4.dp makes neighbouring icons overlap by 4dp. take(2) draws
            // at most two icons. A list with one icon draws one, and an empty list leaves the row
            // empty.
            Row(
                modifier = Modifier.padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy((-4).dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // At most two overlapping icons
                viewState.iconUrls.take(2).forEach { iconUrl ->
                    AsyncImage(
                        model = iconUrl as String,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp).clip(CircleShape)
                    )
                }
            }
            // The header is a format string, and packageName fills its argument.
            Text(
                text = StringResources.format(viewState.header, packageName),
                modifier = Modifier.padding(bottom = 16.dp),
                style = TextStyle(
                    color = AppTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            // The banner is capped at 108dp high and may be shorter, but it always fills the
            // width.
            AsyncImage(
                model = viewState.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 108.dp)
                    .drawWithContent {
                        // The image is drawn first so that the gradient rectangle lands on top of
                        // it. Reversing the two calls would cover the gradient with the image.
                        drawContent()
                        // The gradient runs from transparent at the top to the page background at
                        // the bottom, so the image fades into the page. background is read before
                        // this block because this draw lambda is not composable and cannot read
                        // LocalColors.current.
                        drawRect(Brush.verticalGradient(listOf(Color.Transparent, background)))
                    }
            )
            // The subtitle is formatted with viewState.subtitleArgument, not with packageName.
            Text(
                text = StringResources.format(viewState.subtitle, viewState.subtitleArgument),
                modifier = Modifier.padding(vertical = 16.dp),
                style = TextStyle(
                    color = AppTheme.colors.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
            )
            // Places 8dp between the status control, the item grid, the validity text and the
            // cancel button, whichever of them are shown.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                val packageId = viewState.packageId
                val subscribedPackageIds = viewState.subscribedPackageIds
                // A package whose id is not among the subscribed ids gets the subscribe button. A
                // subscribed package gets the validity message instead, so the two never appear
                // together.
                if (!subscribedPackageIds.contains(packageId)) {
                    // Only a modifier and the label are passed here, and no click callback is
                    // supplied in this call.
                    SubscribeButton(
                        Modifier.fillMaxWidth().heightIn(min = 32.dp),
                        primaryLabel
                    )
                } else {
                    // Both labels are passed here in secondary-then-primary order, along with
                    // actions.
                    SubscriptionValidityMessage(
                        viewState.validityState,
                        secondaryLabel,
                        primaryLabel,
                        viewState.validUntil,
                        packageName,
                        viewState.renewalInfo,
                        actions
                    )
                }
                PackageItemGrid(viewState.details)
                val validityMessage = viewState.validityMessage
                // Three things must all hold for the text to show: a non-empty message, a
                // subscribed package, and a state other than Hidden. For example, a subscribed
                // package in the Hidden state shows nothing here.
                if (validityMessage.isNotEmpty() && subscribedPackageIds.contains(packageId)) {
                    if (viewState.validityState != SubscriptionValidityState.Hidden) {
                        Text(
                            text = StringResources.format(validityMessage, packageName),
                            style = TextStyle(
                                color = ColorPalette.Highlight,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        )
                    }
                }
                // This check does not look at subscription membership. The cancel button depends
                // only on isCancellable.
                if (viewState.isCancellable) {
                    // The test tag is a fixed string that UI tests can use to find the button. Its
                    // click calls viewModel.cancelSubscription directly rather than going through
                    // actions.
                    AppButton(
                        modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
                        containerColor = AppTheme.colors.primary,
                        contentColor = AppTheme.colors.onPrimary,
                        testTag = "subscription_package_details_cancel_button",
                        text = StringResources.string(R.string.cancelSubscription),
                        onClick = { viewModel.cancelSubscription() }
                    )
                }
            }
        }
    }
}
