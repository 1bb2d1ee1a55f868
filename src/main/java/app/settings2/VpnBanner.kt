package app.settings2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues as d0_2
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.AppColors
import kotlinx.coroutines.delay
import tv.app1001.android.R

@Composable
fun d0_2.AnimatedVpnBanner(
    isVpnDetected: Boolean,
    delayMillis: Long,
) {
    // The banner starts hidden. Even when a VPN is already detected on first composition, it
    // appears only after delayMillis.
    var isBannerVisible by remember { mutableStateOf(false) }
    AnimatedVisibility(
        visible = isBannerVisible,
        enter = expandVertically(),
        exit = shrinkVertically(),
        content = { VpnBanner() },
    )
    // Updates the banner visibility after the given delay whenever the VPN state changes
    LaunchedEffect(isVpnDetected) {
        // The delay runs before the state is written. When isVpnDetected changes, the running
        // effect is cancelled and a new one starts, so a pending update is dropped. Only a value
        // that stays unchanged for delayMillis reaches the banner.
        delay(delayMillis)
        isBannerVisible = isVpnDetected
    }
}

@Composable
fun VpnBanner() {
    Box(
        modifier = Modifier
                .background(AppColors.warningBackground)
                .fillMaxWidth()
                .statusBarsPadding(),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.vpnErrorMessageTitle),
                color = AppColors.onWarning,
                fontSize = 15.sp,
            )
        }
    }
}
