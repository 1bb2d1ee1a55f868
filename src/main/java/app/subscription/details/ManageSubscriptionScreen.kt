/*
 * Renders ManageSubscriptionViewModel's state: a spinner until the first load, then the visible
 * subscriptions, each opening its package on tap. Navigation (change plan, back, refresh, package)
 * is left to the callbacks. The restore button first tracks an analytics event. It then waits in
 * the view model's scope for the first emission of the billing client's purchase updates, and runs
 * a PurchaseVerifier on each purchase in that emission.
 */
package app.subscription.details

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.subscription.SubscriptionTopBar
import app.util3.AnalyticsHolder
import app1001.common.domain.model.subscription.SubscriptionLatestItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import tv.app1001.android.R

/**
 * "manage_subscription": the user's visible subscriptions (a tap opens the package), change plan,
 * restore purchases (each store purchase verified with the backend), refresh, and cancel on the package's page.
 */
@Composable
fun ManageSubscriptionScreen(
    onChangePlan: () -> Unit,
    onPop: () -> Unit,
    onRefreshSubscriptions: () -> Unit,
    onPackageClick: (SubscriptionLatestItem) -> Unit,
    viewModel: ManageSubscriptionViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    // All rows and the cancel button below work from this visible list, not from every
    // subscription in the state.
    val subscriptions = state.getVisibleSubscriptions()
    Column(Modifier.padding(16.dp)) {
        SubscriptionTopBar(stringResource(R.string.mySubscriptions), onPop)
        // The empty message appears only after the first load; before that, the spinner shows
        // instead.
        if (!state.isInitialDataLoaded) CircularProgressIndicator()
        else if (subscriptions.isEmpty()) Text(stringResource(R.string.noActiveSubscriptionMessage))
        LazyColumn(Modifier.weight(1f, false)) {
            items(subscriptions) {
                Column(Modifier.fillMaxWidth().clickable { onPackageClick(it) }.padding(vertical = 8.dp)) {
                    // Null parts are dropped before joining. For example, ispName null with
                    // billingCycle "Monthly" shows just "Monthly".
                    Text(listOfNotNull(it.ispName, it.billingCycle).joinToString(" · "), fontWeight = FontWeight.Bold)
                    Text(listOfNotNull(it.status, it.expiryDate).joinToString(" · "))
                }
            }
        }
        Button(onChangePlan, Modifier.fillMaxWidth()) { Text(stringResource(R.string.subscriptionPackages)) }
        // first() suspends until the flow emits. Launching in viewModelScope ties the wait to the
        // view model rather than to this composition. Purchases are verified one after another, in
        // list order.
        TextButton({ AnalyticsHolder.get().track(ManageSubscriptionTracker.restoreSubscriptionEvent); viewModel.viewModelScope.launch { viewModel.billingClient.purchaseUpdatesFlow.first().forEach { PurchaseVerifier(viewModel, it).verify() } } }) { Text(stringResource(R.string.renewSubscription)) }
        TextButton(onRefreshSubscriptions) { Text(stringResource(R.string.retry)) }
        // Cancel opens the first visible subscription's package page; the button is absent when
        // the list is empty.
        if (subscriptions.isNotEmpty()) TextButton({ onPackageClick(subscriptions.first()) }) { Text(stringResource(R.string.cancelSubscription)) }
    }
}
