/*
 * Draws the subscription package details screen and the card pieces it is built from.
 * PackageDetailsScreen reads the Hilt view model's state and shows a full-screen loader until
 * loading ends. After that it emits the scrolling content, the dialog and the footer bar, and
 * turns their clicks into SubscriptionPackageDetailsEvent values for viewModel.processEvent. It
 * also reports telecom activation flow-type changes and resume events to the view model.
 * PackageHeader, PackageItemGrid and SubscriptionValidityMessage are stateless pieces driven only
 * by their arguments.
 */
package app.subscription.details

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import app1001.common.domain.model.isp.SubscriptionValidityState
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app.localization.formattedString
import app.localization.localizedString
import app.localization.resolvedString
import app.localization.stringByKey
import app.subscription.content.PackageDetailsContent
import app.subscription.dialog.PackageDetailsDialog
import app.subscription.model.SubscriptionPackage
import app.subscription.navigation.SubscriptionActions
import app.theme2.AppColors
import app.theme2.Dimens
import app.theme2.LocalColors
import app.ui.components.RemoteImage
import app.ui.components.observeState
import app.ui.footer.BottomActionBar
import app.ui.lifecycle.OnLifecycleEvent
import app.ui.loading.FullScreenLoader
import app.ui.platform.SystemBarsColor
import app.ui.platform.rememberPainter
import app.ui.scaffold.AppScaffold
import app.ui.scroll.rememberContentScrollState
import kotlinx.coroutines.flow.StateFlow
import tv.app1001.android.R

@Composable
public fun PackageDetailsScreen(
    telecomsActivationStateFlow: StateFlow<TelecomsActivationState>,
    packageNameKey: String,
    packageTitleRes: Int,
    subscriptionPackage: SubscriptionPackage,
    actions: SubscriptionActions
) {
    val viewModel: SubscriptionViewModel = hiltViewModel()
    // The caller's packageNameKey replaces the view model's value on every recomposition, so the
    // content, the package name lookup and onResume all see the key passed in here.
    val viewState = observeState(viewModel.uiState).value.copy(packageNameKey = packageNameKey)
    val telecomsActivationState = observeState(telecomsActivationStateFlow)
    val onEvent = viewModel::processEvent
    val context = LocalContext.current
    val scrollState = rememberContentScrollState()
    val packageName = stringByKey(viewState.packageNameKey)
    val packageTitle = resolvedString(packageTitleRes)
    // The resolved package title is formatted into the packageName resource to build the screen
    // heading.
    val screenTitle = formattedString(R.string.packageName, packageTitle)

    SystemBarsColor(
        statusBarColor = LocalColors.current.screenBackground,
        navigationBarColor = LocalColors.current.screenBackground,
        darkIcons = false
    )

    // Returning early means nothing below is composed while loading. The flow-type watcher and
    // resume handler only start once loading ends, and lastFlowType takes the flow type current at
    // that moment, so a change that happened during loading is never reported.
    if (viewState.isLoading) {
        FullScreenLoader()
        return
    }

    // Last flow type seen, so a change of the activation flow can be detected
    val lastFlowType = remember { mutableStateOf(telecomsActivationState.value.flowType) }
    // The effect restarts whenever flowType changes. On its first run the value equals
    // lastFlowType and nothing happens; each later restart that sees a different value updates
    // lastFlowType, then notifies the view model once.
    LaunchedEffect(telecomsActivationState.value.flowType) {
        val flowType = telecomsActivationState.value.flowType
        if (flowType != lastFlowType.value) {
            lastFlowType.value = flowType
            viewModel.onTelecomsFlowTypeChanged(flowType)
        }
    }
    // Each resume hands the view model the current state, including the overridden package name
    // key.
    OnLifecycleEvent(Lifecycle.Event.ON_RESUME, null) {
        viewModel.onResume(viewState)
    }

    AppScaffold(modifier = Modifier.fillMaxSize()) {
        PackageDetailsContent(
            scrollState,
            screenTitle,
            subscriptionPackage,
            viewState,
            packageName,
            viewState.packageDetails,
            packageTitle,
            actions,
            onEvent
        )
    }

    // Confirm carries the current Android context in its event; dismiss and cancel are separate
    // events, so the view model can treat them differently.
    PackageDetailsDialog(
        viewState.dialogState,
        { onEvent(SubscriptionPackageDetailsEvent.ConfirmDialog(context)) },
        { onEvent(SubscriptionPackageDetailsEvent.DismissDialog) },
        { onEvent(SubscriptionPackageDetailsEvent.CancelDialog) }
    )

    // The footer is emitted after the scaffold and dialog inside its own full-size Box.
    // navigationBarsPadding keeps it clear of the system navigation bar before the screen padding
    // is applied.
    Box(modifier = Modifier.fillMaxSize()) {
        BottomActionBar(
            viewState.footerText,
            Modifier
                .navigationBarsPadding()
                .padding(Dimens.horizontalPadding, Dimens.verticalPadding),
            viewState.footerEnabled,
            { onEvent(SubscriptionPackageDetailsEvent.FooterActionClick) }
        )
    }
}

@Composable
public fun PackageHeader(
	modifier: Modifier,
	title: String
) {
	Card(
		modifier = modifier,
		shape = Dimens.cardShape,
		colors = CardDefaults.cardColors(containerColor = AppColors.cardBackground),
		border = BorderStroke(1.dp, AppColors.cardBorder)
	) {
		Text(text = title)
	}
}

@Composable
public fun PackageItemGrid(
	items: List<PackageIcon>
) {
	// An empty list emits nothing, not even the padded Column, so it takes up no vertical space.
	if (items.isEmpty()) {
		return
	}

	// Two items per row
	val rowCount = (items.size + 1) / 2
	val spacing = 16.dp
	Column(
		modifier = Modifier.padding(vertical = spacing),
		verticalArrangement = Arrangement.spacedBy(spacing)
	) {
		// The row count rounds up: 5 items give (5 + 1) / 2 = 3 rows, and 4 items give 2.
		for (row in 0 until rowCount) {
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.spacedBy(spacing)
			) {
				for (column in 0 until 2) {
					// Items fill the grid left to right, top to bottom. With 5 items, row 2 column
					// 0 is index 4, the last item, and column 1 is index 5, which falls through to
					// the Spacer.
					val index = row * 2 + column
					if (index < items.size) {
						val packageIcon = items[index]
						Column(
							modifier = Modifier.weight(1f),
							verticalArrangement = Arrangement.spacedBy(12.dp),
							horizontalAlignment = Alignment.Start
						) {
							RemoteImage(
								packageIcon.url,
								packageIcon.label,
								Modifier
									.size(48.dp)
									.clip(RoundedCornerShape(8.dp))
									.border(1.dp, AppColors.cardBorder, RoundedCornerShape(8.dp))
							)
							// The label is used as a localization key here, not shown as raw text.
							Text(
								text = stringByKey(packageIcon.label),
								modifier = Modifier.fillMaxWidth(),
								textAlign = TextAlign.Start,
								style = TextStyle(color = Color.White, fontSize = 12.sp)
							)
						}
					} else {
						// Keeps a lone last item at half width
						Spacer(Modifier.weight(1f))
					}
				}
			}
		}
	}
}

@Composable
public fun SubscriptionValidityMessage(
	validityState: SubscriptionValidityState,
	packageName: String,
	validUntilDate: String,
	remainingHours: Long,
	renewalInfo: String,
	isEligibleToTelecomRenewal: Boolean,
	actions: SubscriptionActions
) {
	// Renewal eligibility overrides Hidden: a hidden state still shows the card when the
	// subscription can be renewed through the telecom provider.
	if (validityState == SubscriptionValidityState.Hidden && !isEligibleToTelecomRenewal) {
		return
	}

	// Eligibility is checked first in the icon, title and description choices, so the renewal
	// notice wins over any validity state. Only ExpiringSoon and Canceled get the warning icon;
	// ValidUntil falls to null and uses the plain title style.
	val icon: Int? = when {
		isEligibleToTelecomRenewal -> R.drawable.warning_icon
		validityState == SubscriptionValidityState.ExpiringSoon -> R.drawable.warning_icon
		validityState == SubscriptionValidityState.Canceled -> R.drawable.warning_icon
		else -> null
	}
	val title = when {
		isEligibleToTelecomRenewal -> localizedString(R.string.subscriptionShouldBeRenewedTitle)
		validityState == SubscriptionValidityState.ExpiringSoon ->
			formattedString(R.string.packageExpiringWithin72hrs, remainingHours)
		validityState == SubscriptionValidityState.ValidUntil ->
			formattedString(R.string.validUntilDate, validUntilDate)
		validityState == SubscriptionValidityState.Canceled -> localizedString(R.string.cancelSubscriptionTitle)
		else -> ""
	}
	// ExpiringSoon takes three arguments in order: package name, remaining hours, then renewal
	// info. Canceled shows the validUntil date instead of renewal info.
	val description = when {
		isEligibleToTelecomRenewal ->
			formattedString(R.string.subscriptionShouldBeRenewedDescription, renewalInfo)
		validityState == SubscriptionValidityState.ExpiringSoon ->
			formattedString(R.string.packageExpiringSoonNoticeText, packageName, remainingHours, renewalInfo)
		validityState == SubscriptionValidityState.ValidUntil ->
			formattedString(R.string.subscriptionRenewalNotice, renewalInfo)
		validityState == SubscriptionValidityState.Canceled ->
			formattedString(R.string.cancelSubscriptionNote, validUntilDate)
		else -> ""
	}

	// Modifier order matters. The background, border and click target cover the card inside the
	// outer 8dp vertical margin, and the 16dp inner padding sits inside the touch area, so taps on
	// the padding still trigger renew.
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.padding(vertical = 8.dp)
			.background(AppColors.cardBackground, RoundedCornerShape(16.dp))
			.border(1.dp, AppColors.cardBorder, RoundedCornerShape(16.dp))
			// Only the renewal notice is clickable
			.then(if (isEligibleToTelecomRenewal) Modifier.clickable { actions.renew() } else Modifier)
			.padding(16.dp),
		verticalArrangement = Arrangement.spacedBy(8.dp)
	) {
		// With an icon, the title is drawn as a warning in semibold warning color next to it.
		// Without one, it is a normal-weight title in the regular title color.
		if (icon != null) {
			Row(
				horizontalArrangement = Arrangement.spacedBy(4.dp),
				verticalAlignment = Alignment.CenterVertically
			) {
				Icon(
					painter = rememberPainter(icon),
					contentDescription = null,
					modifier = Modifier.size(20.dp).alignBy(FirstBaseline),
					tint = Color.Unspecified
				)
				Text(
					text = title,
					color = AppColors.warningText,
					fontSize = 16.sp,
					fontWeight = FontWeight.SemiBold
				)
			}
		} else {
			Text(
				text = title,
				color = AppColors.titleText,
				fontSize = 16.sp,
				fontWeight = FontWeight.Normal
			)
		}
		// The ExpiringSoon title shows remaining hours rather than a date, so the end date gets
		// its own line. This line also appears when the renewal notice has taken over the title.
		if (validityState == SubscriptionValidityState.ExpiringSoon) {
			Text(
				text = formattedString(R.string.validUntilDate, validUntilDate),
				style = TextStyle(
					color = LocalColors.current.secondaryText,
					fontSize = 14.sp,
					fontWeight = FontWeight.Normal
				)
			)
		}
		Text(
			text = description,
			color = Color.White.copy(alpha = 0.8f),
			fontSize = 14.sp
		)
	}
}
