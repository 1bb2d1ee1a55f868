/*
 * Shows a warning strip while a VPN is detected, animating it open and shut. AnimatedVpnBanner
 * owns the visibility flag and hands it to VpnVisibilityTimer inside an effect keyed on
 * isVpnDetected. Each change of isVpnDetected cancels that effect's coroutine and starts a fresh
 * one. VpnBanner only draws the strip.
 */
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.AppColors
import app.vpn.VpnVisibilityTimer
import tv.app1001.android.R

/**
 * An extension on d0_2, so callers need such a receiver in scope to place the banner.
 */
@Composable
fun d0_2.AnimatedVpnBanner(
    isVpnDetected: Boolean,
    hideAfterSeconds: Long,
) {
    // The banner starts hidden.
    val isBannerVisible = remember { mutableStateOf(false) }
    // The vertical expand and shrink animate the banner's height, so the space it takes opens and
    // closes with it.
    AnimatedVisibility(
        visible = isBannerVisible.value,
        enter = expandVertically(),
        exit = shrinkVertically(),
        content = { VpnBanner() },
    )
    // Whenever the VPN state changes: a detected VPN shows the banner at once and hides it again
    // after hideAfterSeconds; no VPN hides it at once.
    LaunchedEffect(isVpnDetected) {
        // The timer gets the state holder itself, not its value, so it can change isBannerVisible
        // later from the effect's coroutine.
        VpnVisibilityTimer(isVpnDetected, hideAfterSeconds, isBannerVisible).run(this)
    }
}

@Composable
fun VpnBanner() {
    // The background comes before statusBarsPadding, so the warning colour also fills the area
    // behind the status bar while the text sits below it.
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
