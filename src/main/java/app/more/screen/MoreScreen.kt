package app.more.screen

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.action.FamilyModeToggleEvent
import app.action.MainViewModel
import app.api.TopLevelNavigationItem
import app.subscription.flow.SubscriptionViewModel
import kotlinx.collections.immutable.ImmutableList

/**
 * The "more" tab: [moreScreen] over the account settings view model (sign-out) and the activity's
 * view model (the account and family mode); an entry opens its route.
 */
@Composable
fun MoreScreen(
    currentProfiles: () -> ImmutableList<*>,
    onPush: (String) -> Unit,
    viewModel: SubscriptionViewModel = hiltViewModel(),
    mainViewModel: MainViewModel = viewModel(LocalActivity.current as ComponentActivity),
) = moreScreen(
    viewModel,
    viewModel._logoutState.collectAsState().value,
    ArrayList(currentProfiles().filterIsInstance<TopLevelNavigationItem>()),
    { onPush(it.route) },
    mainViewModel.authStateFlow,
    { mainViewModel.send(FamilyModeToggleEvent()) },
    mainViewModel.safeModeActivationFlow,
)
