/*
 * Builds the app's "More" screen in Compose: a centred logo, an optional family-mode switch, a
 * fixed list of navigation entries, a logout confirmation dialog and a loading overlay. Auth and
 * safe-mode state arrive as StateFlows and are collected into Compose state, so any emission
 * recomposes the screen. Every list tap goes through a local handler. That handler holds back
 * sign-out while the user is signed in and shows the confirmation dialog. Confirming the dialog
 * sends the Logout event to the subscription view model. The family-mode row toggles safe mode
 * through the handler for signed-in users and sends signed-out users to sign-in instead.
 * tintedIcon and familyModeToggleButton draw the switch's thumb and track, and moreNavItem is a
 * simpler list driven by MoreScreenState.
 */
package app.more.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface as ThemedSurface
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.safeMode.SafeModeActivationState
import app.api.NavigationOption
import app.api.TopLevelNavigationItem
import app.more.dialog.LogoutConfirmationDialog
import app.more.viewmodel.MoreScreenState
import app.more.viewmodel.SafeModeHandler
import app.subscription.flow.Logout
import app.subscription.flow.LogoutState
import app.subscription.flow.SubscriptionViewModel
import app.theme2.AppColors
import app.theme2.LocalColors
import app.ui.icons.rememberIconPainter
import app.theme2.SystemBarsColors as SystemBarsColor
import app.ui.loading.LoadingOverlay
import kotlinx.coroutines.flow.StateFlow
import tv.app1001.android.R

/**
 * Draws a 24dp circle filled entirely with the given colour. The size is appended after the
 * caller's modifier, so the circle stays 24dp whatever size the caller passes.
 */
@Composable
fun tintedIcon(modifier: Modifier, color: Color) {
    ThemedSurface(
        modifier = modifier.size(24.dp),
        shape = CircleShape
    ) {
        Box(modifier = Modifier.fillMaxSize().background(color))
    }
}

@Composable
fun familyModeToggleButton(isFamilyModeActive: Boolean, modifier: Modifier = Modifier, onSelect: () -> Unit) {
    // Padding comes before clickable, so the 8dp vertical margin lies outside the tap target. The
    // whole rounded track is clickable and only reports taps through onSelect; the on/off state
    // itself comes from the caller.
    ThemedSurface(
        modifier = modifier
            .padding(vertical = 8.dp)
            .clickable { onSelect() },
        shape = RoundedCornerShape(16.dp)
    ) {
        // The thumb sits at the end while family mode is active
        Box(contentAlignment = if (isFamilyModeActive) Alignment.CenterEnd else Alignment.CenterStart) {
            // The thumb always uses the theme's primary colour, so the on/off state is shown only
            // by its position.
            tintedIcon(Modifier, LocalColors.current.primary)
        }
    }
}

/**
 * Shows a half-transparent "More" heading over a lazily built list of state.items. Each title
 * passes its item straight to onNavItemClick, without the sign-out confirmation that moreScreen
 * applies.
 */
@Composable
fun moreNavItem(state: MoreScreenState, onNavItemClick: (TopLevelNavigationItem) -> Unit) {
    Column {
        val moreTitle = stringResource(R.string.more)
        Text(
            text = moreTitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 42.dp, vertical = 16.dp),
            color = LocalColors.current.onBackground.copy(alpha = 0.5f),
            fontSize = 24.sp,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.displayMedium
        )
        LazyColumn(Modifier) {
            items(state.items) { item ->
                Text(
                    text = item.title,
                    modifier = Modifier.clickable { onNavItemClick(item) }
                )
            }
        }
    }
}

@Composable
fun familyModeRow(isFamilyModeActive: Boolean, title: String, onSelect: () -> Unit) {
    // Padding precedes clickable, so the 16dp side margins are not part of the row's tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 16.dp)
            .clickable {
                onSelect()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(id = R.drawable.ic_family_mode),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = LocalColors.current.onBackground
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = title,
                color = AppColors.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp
            )
        }
        // The toggle has its own clickable with the same onSelect. A tap on the thumb is consumed
        // by the toggle, and a tap elsewhere on the row is handled by the row, so one tap calls
        // onSelect once either way.
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.Center
        ) {
            familyModeToggleButton(isFamilyModeActive, onSelect = onSelect)
        }
    }
}

/**
 * The caller supplies the full navigation list, but it is only searched for a help-centre page.
 * The visible entries are built here, and only LOGOUT taps are handled locally.
 */
@Composable
fun moreScreen(
    viewModel: SubscriptionViewModel,
    logoutState: LogoutState,
    navigationItems: ArrayList<TopLevelNavigationItem>,
    onNavItemClick: (TopLevelNavigationItem) -> Unit,
    authStateFlow: StateFlow<AuthState>,
    safeModeHandler: SafeModeHandler,
    safeModeActivationStateFlow: StateFlow<SafeModeActivationState>
) {
    // Makes the status bar transparent and matches the navigation bar to the screen background
    // while this screen is composed.
    SystemBarsColor(
        statusBarColor = Color.Transparent,
        navigationBarColor = LocalColors.current.background
    )
    // These are read through .value inside click lambdas, so a tap acts on the state at tap time
    // rather than on the state from the last composition.
    val safeModeState = safeModeActivationStateFlow.collectAsState()
    // True while the logout confirmation dialog should show. rememberSaveable keeps the open
    // dialog across configuration changes such as rotation.
    val switchState = rememberSaveable { mutableStateOf(false) }
    val authState = authStateFlow.collectAsState()
    // Navigation target used when a signed-out user taps the family-mode row. It routes to sign-in
    // and carries the FAMILY_MODE option. It is rebuilt on every composition.
    val familyModeItem = TopLevelNavigationItem(
        title = stringResource(id = R.string.familyModeFeatureName),
        page = Page(), isChild = true, route = "sign-in_destination", option = NavigationOption.FAMILY_MODE
    )

    // Signing out asks for confirmation first; every other entry is handed to the caller
    val onItemClick: (TopLevelNavigationItem) -> Unit = { item ->
        if (item.option == NavigationOption.LOGOUT && authState.value.isLoggedIn) {
            // Only opens the confirmation dialog; the actual logout happens when the dialog is
            // confirmed.
            switchState.value = true
        } else {
            // A LOGOUT tap while signed out also falls through to here, for example if auth
            // changed after the list was built.
            onNavItemClick(item)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.icon_1001),
                    contentDescription = null,
                    modifier = Modifier.size(56.dp),
                    tint = LocalColors.current.primary
                )
            }
            val horizontalPadding = if (LocalConfiguration.current.screenWidthDp >= 0) 0.dp else 0.dp
            Column(
                modifier = Modifier
                    .padding(horizontal = horizontalPadding)
                    .verticalScroll(rememberScrollState())
            ) {
                // The row appears only when the safe-mode state asks for the switch, and its thumb
                // position mirrors activateSafeMode.
                if (safeModeState.value.showSafeModeSwitch) {
                    familyModeRow(
                        title = stringResource(id = R.string.familyModeFeatureName),
                        isFamilyModeActive = safeModeState.value.activateSafeMode
                    ) {
                        // Signed-in users flip safe mode in place, while signed-out users are sent
                        // to sign-in with familyModeItem.
                        if (authState.value.isLoggedIn) {
                            safeModeHandler.toggleSafeMode()
                        } else {
                            onNavItemClick(familyModeItem)
                        }
                    }
                }

                // Entries listed below the family mode switch
                val items = ArrayList<TopLevelNavigationItem>()
                // Takes the first caller item whose page uses the HELP template. If there is none,
                // the help-centre entry is left out; otherwise its route is reused.
                val helpCenterPage = navigationItems.find { it.page.template == Page.Template.HELP }

                // The order of the adds is the display order: my list, subscriptions, account
                // settings, language, the optional help centre, about, then the sign-in or
                // sign-out entry. Each id is later handed to rememberIconPainter to pick the row's
                // icon.
                items.add(TopLevelNavigationItem(title = stringResource(R.string.myList), id = "2131231187", page = Page(title = stringResource(R.string.myList)), isChild = true, route = "my-content", option = NavigationOption.MY_WATCHLIST))
                items.add(TopLevelNavigationItem(title = stringResource(R.string.mySubscriptions), id = "2131231565", page = Page(title = stringResource(R.string.mySubscriptions)), isChild = true, route = "manage_subscription", option = NavigationOption.MY_SUBSCRIPTION))
                items.add(TopLevelNavigationItem(title = stringResource(R.string.accountSettings), id = "2131231632", page = Page(title = stringResource(R.string.accountSettings)), isChild = true, route = "account_settings_route", option = NavigationOption.ACCOUNT_SETTINGS))
                items.add(TopLevelNavigationItem(title = stringResource(R.string.selectLanguage), id = "2131231418", page = Page(title = stringResource(R.string.selectLanguage)), route = "language", option = NavigationOption.LANGUAGE_PREFERENCES))
                helpCenterPage?.let {
                    items.add(TopLevelNavigationItem(title = stringResource(R.string.helpCenter), id = "2131231640", page = Page(title = stringResource(R.string.helpCenter)), route = it.route, option = NavigationOption.HELP_CENTER))
                }

                items.add(TopLevelNavigationItem(title = stringResource(R.string.aboutTheApp), id = "2131231390", page = Page(title = stringResource(R.string.aboutTheApp)), route = "about_the_app_route", option = NavigationOption.ABOUT_THE_APP))

                // The last entry depends on auth. Signed-in users get sign-out, whose empty route
                // is never used because onItemClick intercepts it. Everyone else gets log-in,
                // routed to sign-in.
                if (authState.value.isLoggedIn) {
                    items.add(TopLevelNavigationItem(title = stringResource(R.string.signOut), id = "2131231637", page = Page(), route = "", option = NavigationOption.LOGOUT))
                } else {
                    items.add(TopLevelNavigationItem(title = stringResource(R.string.login), id = "2131231636", page = Page(), isChild = true, route = "sign-in_destination", option = NavigationOption.LOGIN))
                }

                for (item in items) {
                    // A when used as an expression must cover every case, so a new
                    // NavigationOption value needs a branch here. Null has its own branch because
                    // option is nullable.
                    val testTag = when (item.option) {
                        null -> ""
                        NavigationOption.FAMILY_MODE -> "more_screen_family_mode_button"
                        NavigationOption.MY_SUBSCRIPTION -> "more_screen_subscription_button"
                        NavigationOption.MY_WATCHLIST -> "more_screen_my_watchlist_button"
                        NavigationOption.ACCOUNT_SETTINGS -> "more_screen_account_settings_button"
                        NavigationOption.LANGUAGE_PREFERENCES -> "more_screen_language_preferences_button"
                        NavigationOption.HELP_CENTER -> "more_screen_help_center_button"
                        NavigationOption.TERM_AND_PRIVACY -> "more_screen_term_and_privacy_button"
                        NavigationOption.ABOUT_THE_APP -> "more_screen_about_the_app_button"
                        NavigationOption.PRIVACY_POLICY -> "more_screen_privacy_policy_button"
                        NavigationOption.SEARCH -> "search"
                        NavigationOption.LOGIN -> "more_screen_login_button"
                        NavigationOption.LOGOUT -> "more_screen_logout_button"
                    }
                    // Clickable comes before padding, so the whole padded row, 24dp above and
                    // below the text, is the tap target. The test tag identifies the row in UI
                    // tests.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                onItemClick(item)
                            }
                            .padding(horizontal = 16.dp, vertical = 24.dp)
                            .testTag(testTag),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // When no painter is found for the id, an 18dp spacer takes the icon's
                        // place, so titles stay aligned with rows that do have icons.
                        rememberIconPainter(item.id)?.let { painter ->
                            Image(
                                painter = painter,
                                contentDescription = item.title,
                                modifier = Modifier.size(18.dp),
                                contentScale = ContentScale.Fit,
                                colorFilter = ColorFilter.tint(LocalColors.current.onBackground)
                            )
                        } ?: run {
                            Spacer(modifier = Modifier.size(18.dp))
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(
                            text = item.title,
                            color = AppColors.text,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 24.sp,
                            maxLines = 1
                        )
                        // The weighted spacer takes all leftover width, pushing the chevron to the
                        // row's end edge.
                        Spacer(modifier = Modifier.weight(1f))
                        Box(modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp)) {
                            Icon(
                                painter = painterResource(id = R.drawable.chevron_right),
                                contentDescription = null,
                                modifier = Modifier.size(width = 8.dp, height = 14.dp),
                                tint = AppColors.iconSecondary
                            )
                        }
                    }
                }
            }
        }
    }

    // The dialog gets the visibility flag plus two callbacks. Both callbacks clear the flag; only
    // the first one also asks the view model to log out.
    val isAccountChecked = switchState.value
    LogoutConfirmationDialog(
        isAccountChecked,
        {
            // Clearing the flag before sending Logout closes the dialog before the logout work
            // starts, and the loading overlay takes over.
            switchState.value = false
            viewModel.onEvent(Logout)
        },
        {
            switchState.value = false
        }
    )
    // Covers the screen while the caller-supplied logout state reports loading.
    LoadingOverlay(logoutState.isLoading)
}
