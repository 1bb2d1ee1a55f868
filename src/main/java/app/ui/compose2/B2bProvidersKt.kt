/*
 * Draws the bottom sheet that offers B2B providers or perks, always ending with a voucher button.
 * B2bProvidersSheet picks one of three bodies: a spinner while loading, a provider list for
 * PROVIDERS_DETECTED, or plans and extras for every other step. Each body wraps its rows in
 * B2bSheetContent, which adds the scrolling column, title, close icon and description. Rows are
 * built by TitledClickableRow and followed by VoucherSection. Each dismissal path is routed
 * through hideSheet, so onDismiss waits for the hide animation to end.
 */
package app.ui.compose2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app1001.common.domain.model.subscription.B2bProvidersStep
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import app.theme2.AppColors
import app.theme2.LocalColors as LocalAppColors
import app.ui.buttons.PrimaryButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tv.app1001.android.R

/**
 * Used for both clip and border on each row, so the outline and the clipped fill share the same
 * 16dp corners.
 */
val B2bCardShape = RoundedCornerShape(16.dp)

/**
 * Modal bottom sheet with the B2B providers; shows nothing while [isVisible] is false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun B2bProvidersSheet(
    isVisible: Boolean,
    showLoading: Boolean,
    step: B2bProvidersStep,
    providers: List<B2bProviderUi>,
    plans: List<B2bProviderUi>,
    extras: List<B2bProviderUi>,
    onProviderClick: (Int) -> Unit,
    onTelecomIspProvidersClick: () -> Unit,
    onVoucherProvidersClick: () -> Unit,
    onHaveVoucher: () -> Unit,
    onCheckOtherProviders: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning early drops the sheet state and scope below from composition, so each time
    // isVisible turns true they are created fresh and the show animation plays again.
    if (!isVisible) return

    // With partial expansion skipped, show() moves the sheet straight to fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // The constant key makes this run once each time the sheet enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        sheetState.show()
    }
    // Outside taps and back presses also go through hideSheet, so the caller is told only after
    // the sheet has animated away.
    ModalBottomSheet(
        onDismissRequest = { hideSheet(scope, sheetState, onDismiss) },
        sheetState = sheetState,
        shape = RoundedCornerShape(24.dp),
        containerColor = LocalAppColors.current.background,
    ) {
        // Each body's close icon gets this same lambda, so all three bodies close the sheet the
        // same way.
        val dismiss = { hideSheet(scope, sheetState, onDismiss) }
        when {
            // Checked first, so loading overrides whatever step is set.
            showLoading -> DefaultContent(onDismiss = dismiss)
            // Any step other than PROVIDERS_DETECTED falls through to the perks layout.
            step == B2bProvidersStep.PROVIDERS_DETECTED -> ProviderListSection(
                providers = providers,
                onProviderClick = onProviderClick,
                onHaveVoucher = onHaveVoucher,
                onCheckOtherProviders = onCheckOtherProviders,
                onDismiss = dismiss,
            )
            else -> PerksSection(
                plans = plans,
                extras = extras,
                onPlanSelect = onTelecomIspProvidersClick,
                onExtraSelect = onVoucherProvidersClick,
                onHaveVoucher = onHaveVoucher,
                onDismiss = dismiss,
            )
        }
    }
}

/**
 * Shared frame for all sheet bodies; content runs in ColumnScope, so children can use align and
 * get the 16dp spacing between items.
 */
@Composable
fun B2bSheetContent(
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) gives the title all width left after the icon, so long text wraps instead
            // of pushing the close icon off the row.
            Text(
                text = stringResource(R.string.howToWatchB2B),
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 16.dp),
                color = LocalAppColors.current.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
            // Callers pass the hideSheet wrapper as onDismiss, so tapping this animates the sheet
            // closed before the caller hears of it.
            IconButton(onClick = onDismiss, modifier = Modifier.size(24.dp)) {
                Icon(Icons.Default.Close, contentDescription = null)
            }
        }
        Text(
            text = stringResource(R.string.b2bSheetdescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            color = LocalAppColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.titleSmall,
        )
        content()
    }
}

/**
 * Hides the sheet, then calls [onHidden] once it is no longer visible.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun hideSheet(scope: CoroutineScope, sheetState: SheetState, onHidden: () -> Unit) {
    // The completion handler runs whether hide() finished or was cancelled; checking isVisible
    // means onHidden fires only if the sheet really ended hidden, e.g. not when a hide is
    // interrupted and the sheet stays up.
    scope.launch { sheetState.hide() }.invokeOnCompletion {
        if (!sheetState.isVisible) {
            onHidden()
        }
    }
}

/**
 * Keeps the title and close icon on screen while loading, so the user can still leave the sheet.
 */
@Composable
fun DefaultContent(onDismiss: () -> Unit) {
    B2bSheetContent(onDismiss = onDismiss) {
        // align comes from the ColumnScope receiver that B2bSheetContent supplies.
        CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
    }
}

@Composable
fun TitledClickableRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // clip precedes background and clickable so the fill and ripple stay inside the rounded
    // corners; padding comes last so the whole card, margins included, is tappable.
    Column(
        modifier = modifier
            .clip(B2bCardShape)
            .border(1.dp, AppColors.cardBorder, B2bCardShape)
            .background(LocalAppColors.current.background)
            .clickable { onClick() }
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title argument is handed to RemoteIcon; callers pass a logo URL in it, not display
        // text.
        PlanComponents.RemoteIcon(title, size = 40.dp)
        // The subtitle is the only visible text on the card.
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodyLarge.copy(
                color = LocalAppColors.current.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
            ),
        )
    }
}

@Composable
fun ProviderListSection(
    providers: List<B2bProviderUi>,
    onProviderClick: (Int) -> Unit,
    onHaveVoucher: () -> Unit,
    onCheckOtherProviders: () -> Unit,
    onDismiss: () -> Unit,
) {
    B2bSheetContent(onDismiss = onDismiss) {
        // The index is the row's position in providers; the caller must resolve it against the
        // same list, e.g. the third row reports 2.
        providers.forEachIndexed { index, provider ->
            TitledClickableRow(
                title = provider.iconUrl,
                subtitle = provider.name,
                onClick = { onProviderClick(index) },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // The trailing arrow is passed as content, so it sits beneath the voucher button.
        VoucherSection(onHaveVoucher = onHaveVoucher) {
            IconButton(onClick = onCheckOtherProviders) {
                Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null)
            }
        }
    }
}

@Composable
fun PerksSection(
    plans: List<B2bProviderUi>,
    extras: List<B2bProviderUi>,
    onPlanSelect: () -> Unit,
    onExtraSelect: () -> Unit,
    onHaveVoucher: () -> Unit,
    onDismiss: () -> Unit,
) {
    B2bSheetContent(onDismiss = onDismiss) {
        // Every plan row calls the same onPlanSelect with no argument, so the handler cannot tell
        // which plan was tapped; extras below work the same way.
        plans.forEach { plan ->
            TitledClickableRow(
                title = plan.iconUrl,
                subtitle = plan.name,
                onClick = onPlanSelect,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        extras.forEach { extra ->
            TitledClickableRow(
                title = extra.iconUrl,
                subtitle = extra.name,
                onClick = onExtraSelect,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // No trailing content here, so only the voucher button follows the rows.
        VoucherSection(onHaveVoucher = onHaveVoucher)
    }
}

@Composable
fun VoucherSection(
    onHaveVoucher: () -> Unit,
    content: @Composable (() -> Unit)? = null,
) {
    // Spacing of 12dp separates the button from any optional content below it.
    Column(
        modifier = Modifier.padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        PrimaryButton(stringResource(R.string.gotCoupon), onHaveVoucher, testTag = "", modifier = Modifier.fillMaxWidth())
        // When content is null, only the button is drawn.
        content?.invoke()
    }
}
