/*
 * Provides Compose building blocks for the settings and subscription-management screens, along
 * with small helpers for building a coroutine scope and for comparing and printing corner radii
 * packed into a Long. Each screen composable draws only the outer frame: it wraps an AppScaffold
 * and passes its view state, navigator and callbacks through to content composables. The
 * corner-radius helpers work on one Long that holds two Float bit patterns, x in the high half and
 * y in the low half.
 */
package app.settings2

import androidx.compose.foundation.layout.PaddingValues as d0_2
import Re.J_2
import kotlinx.coroutines.Dispatchers as T_2
import androidx.compose.ui.text.font.FontWeight as t_2
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.ActionMapper
import components.AppScaffold
import components.LoadingIndicator
import components.SystemBarsColor
import components.mirrored
import di.AppModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import navigation.Navigator
import app.settings2.c_2
import settings.SettingsContent
import settings.SettingsTopBar
import app.subscription.flow.SettingsViewState
import subscription.ManageSubscriptionContent
import app.subscription.details.ManageSubscriptionViewState
import theme.AppTheme
import theme.TextPrimary
import theme.TextSecondary
import tv.app1001.android.R
import u.r_2

/**
 * Because clickable comes before padding in the modifier chain, the 16dp padding is part of the
 * touch target.
 */
@Composable
fun SettingsNavigationItem(
    text: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = TextPrimary,
            fontSize = 18.sp,
            fontWeight = t_2.d,
        )
        Icon(
            painter = painterResource(R.drawable.arrow_left),
            contentDescription = null,
            modifier = Modifier.size(24.dp).mirrored(),
            tint = AppTheme.colors.icon,
        )
    }
}

@Composable
fun SettingsScreen(
    viewState: SettingsViewState,
    navigator: Navigator,
    onActionClick: () -> Unit,
    onSecondaryActionClick: () -> Unit,
) {
    AppScaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { SettingsTopBar(navigator) },
        content = { SettingsContent(onSecondaryActionClick, onActionClick, viewState) },
    )
}

@Composable
fun ManageSubscriptionScreen(
    viewState: ManageSubscriptionViewState,
    navigator: Navigator,
    manageSubscriptionClicked: (String) -> Unit,
    actionMapper: ActionMapper,
) {
    // System bar colors are set before the empty check, so the loading state gets the same bar
    // colors as the loaded screen.
    SystemBarsColor(
        statusBarColor = AppTheme.colors.background,
        navigationBarColor = AppTheme.colors.background,
    )
    // Nothing to show until the subscriptions have been loaded
    if (viewState.subscriptions.isEmpty()) {
        LoadingIndicator()
        // Returning here means the scaffold and its content are not composed at all while the list
        // is empty.
        return
    }
    AppScaffold(
        modifier = Modifier.fillMaxSize(),
        content = { ManageSubscriptionContent(navigator, viewState, actionMapper, manageSubscriptionClicked) },
    )
}

@Composable
fun TitleWithDescription(
    title: String,
    description: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = title,
            style = TextStyle(color = TextPrimary, fontSize = 18.sp, fontWeight = t_2.d),
        )
        Text(
            text = description,
            style = TextStyle(color = TextSecondary, fontSize = 16.sp, fontWeight = t_2.b),
        )
    }
}

/**
 * The scope's context is dispatcher T_2.c plus the element returned by J_2.e().
 */
fun createCoroutineScope(module: AppModule): CoroutineScope = CoroutineScope(T_2.c.plus(J_2.e()))

/**
 * This compares the raw packed bits, so it is true only when both halves match exactly.
 */
fun cornerRadiusEquals(first: Long, second: Long): Boolean = first == second

fun cornerRadiusToString(packedValue: Long): String {
    // The x radius is stored in the upper 32 bits, the y radius in the lower 32 bits
    val x = Float.fromBits((packedValue shr 32).toInt())
    // Masking keeps only the low 32 bits, which are y. Example: packed 0x40000000_40000000 gives x
    // = y = 2.0f and is printed as circular.
    val y = Float.fromBits((packedValue and 0xffffffffL).toInt())
    // Float == treats 0.0 and -0.0 as equal, so that pair prints as circular. NaN never equals
    // itself, so a NaN radius always prints as elliptical.
    return if (x == y) {
        "CornerRadius.circular(" + c_2.i(x) + ")"
    } else {
        "CornerRadius.elliptical(" + c_2.i(x) + ", " + c_2.i(y) + ")"
    }
}
