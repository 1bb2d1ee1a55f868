package app.subscription.details

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.subscription.SubscriptionTopBar
import app.subscription.cmsText
import app.ui.compose2.PlanComponents
import kotlinx.coroutines.flow.StateFlow
import tv.app1001.android.R

/**
 * "subscription_package_details/{package_code}/{subscription_source}/{subscription_id}": the package
 * the view model loads from the route's arguments (header, tag, description, what it includes, expiry)
 * and its purchase / renewal button. The telecom activation state is taken as AppNavGraph passes it.
 */
@Composable
fun PackageDetailsScreen(
    telecomsActivationStateFlow: StateFlow<*>,
    onPop: () -> Unit,
    onPurchasePackage: () -> Unit,
    viewModel: SubscriptionViewModel = hiltViewModel(),
) {
    val state by viewModel.observeState().collectAsState()
    Column(Modifier.padding(16.dp)) {
        SubscriptionTopBar(cmsText(state.header), onPop)
        if (state.isLoading) {
            CircularProgressIndicator()
            return@Column
        }
        Text(cmsText(state.tag))
        Text(cmsText(state.description))
        state.packageIcons.forEach { PlanComponents.CheckItem(cmsText(it.label)) }
        if (!state.expirationDate.isNullOrEmpty()) Text(state.expirationDate.orEmpty())
        Text(cmsText(state.packageFooter))
        Button(onPurchasePackage, Modifier.fillMaxWidth()) {
            Text(stringResource(if (state.isEligibleToTelecomRenewal) R.string.renewSubscription else R.string.subscribe))
        }
    }
}
