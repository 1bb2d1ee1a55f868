/*
 * Shows the package that SubscriptionViewModel loads, and sends each button press to it as an
 * event. The view model's flags decide what appears: loading, the renewal label, the cancel
 * button, the success note and the cancel dialog. Confirming the dialog opens the store's
 * subscriptions page with the screen's context. A lifecycle observer then sends
 * OnSettingsPageForResult on the next resume, but only if the state marks that the user went to
 * the store, so the view model can check the subscription again.
 */
package app.subscription.details

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.subscription.SubscriptionTopBar
import app.subscription.cmsText
import app.ui.compose2.ExitSubscriptionDialogContent
import app.ui.compose2.PlanComponents
import kotlinx.coroutines.flow.StateFlow
import tv.app1001.android.R

/**
 * "subscription_package_details/{package_code}/{subscription_source}/{subscription_id}": the package
 * the view model loads from the route's arguments (header, tag, description, what it includes, expiry)
 * and its purchase / renewal button; a store subscription is cancelled on the store's subscriptions page
 * behind the cancel-subscription dialog, and checked again on return. The telecom activation state is taken as AppNavGraph passes it.
 */
@Composable
fun PackageDetailsScreen(
    telecomsActivationStateFlow: StateFlow<*>,
    onPop: () -> Unit,
    onPurchasePackage: () -> Unit,
    viewModel: SubscriptionViewModel = hiltViewModel(),
) {
    val state by viewModel.observeState().collectAsState()
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Back from the store's subscriptions page: the view model reloads and tells whether it was cancelled.
    DisposableEffect(lifecycle) {
        // The observer reads the state's current value at resume time, not the value captured at
        // composition, so a flag set just before leaving is seen.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && viewModel.observeState().value.isUserReturnFromStore) {
                viewModel.onEvent(SubscriptionPackageDetailsEvents.OnSettingsPageForResult)
            }
        }
        lifecycle.addObserver(observer)
        // Removing the observer on dispose keeps a replaced or disposed lifecycle from calling
        // into this screen.
        onDispose { lifecycle.removeObserver(observer) }
    }
    Column(Modifier.padding(16.dp)) {
        SubscriptionTopBar(cmsText(state.header), onPop)
        if (state.isLoading) {
            CircularProgressIndicator()
            // Returning from the Column skips the package content while loading; the dialog check
            // below the Column still runs.
            return@Column
        }
        Text(cmsText(state.tag))
        Text(cmsText(state.description))
        state.packageIcons.forEach { PlanComponents.CheckItem(cmsText(it.label)) }
        // The expiry line appears only when a non-empty date is present.
        if (!state.expirationDate.isNullOrEmpty()) Text(state.expirationDate.orEmpty())
        Text(cmsText(state.packageFooter))
        Button(onPurchasePackage, Modifier.fillMaxWidth()) {
            // The label switches to renewal only when the state marks the package as eligible for
            // telecom renewal.
            Text(stringResource(if (state.isEligibleToTelecomRenewal) R.string.renewSubscription else R.string.subscribe))
        }
        // The success note needs both the notification flag and a recorded cancellation.
        if (state.isShowCancelSubscriptionNotification && state.isUserCanceledSubscription) Text(stringResource(R.string.cancelSubscriptionSuccess))
        // The cancel button appears only for a store subscription that has not been cancelled yet,
        // and it sends OnVideoHeaderEvent.
        if (state.isStoreSubscription && !state.isUserCanceledSubscription) {
            TextButton({ viewModel.onEvent(SubscriptionPackageDetailsEvents.OnVideoHeaderEvent) }) { Text(stringResource(R.string.cancelSubscription)) }
        }
    }
    if (state.showCancelSubscriptionDialog) {
        // Shared by an outside tap and the dialog's own dismiss, so both send the same event.
        val dismiss = { viewModel.onEvent(SubscriptionPackageDetailsEvents.OnDecreaseSubscriptionCancelation) }
        Dialog(dismiss) {
            // Confirm passes the screen's context along with the event that opens the store; keep
            // and dismiss send their own events.
            ExitSubscriptionDialogContent(
                1,
                { viewModel.onEvent(OnNavigateToPlayStoreSubscriptions(context)) },
                { viewModel.onEvent(SubscriptionPackageDetailsEvents.OnKeepSubscriptionCancellation) },
                dismiss,
            )
        }
    }
}
