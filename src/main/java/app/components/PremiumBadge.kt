/*
 * Draws a circle in the badge color with a crown icon centered in it; the caller sets the circle
 * size, the icon size and the inner padding.
 */
package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.AppColors
import app.theme2.LocalColors
import tv.app1001.android.R

/** The crown on content the viewer's plan cannot play, on a round badge in the badge color. */
@Composable
fun PremiumBadge(
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    iconSize: Dp = 16.dp,
    horizontalPadding: Dp = 0.dp,
    verticalPadding: Dp = 0.dp,
) {
    // The caller's modifier comes first and padding comes after the background, so padding shrinks
    // the space inside the circle and not the circle itself. For example, size 24 with horizontal
    // padding 4 leaves 16dp across, which just fits the default 16dp icon.
    Box(
        modifier.size(size).background(AppColors.badgeBackground, CircleShape)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        contentAlignment = Alignment.Center,
    ) {
        // The circle color comes from AppColors directly, but the tint reads LocalColors.current,
        // so only the crown follows the color scheme provided at this point.
        Icon(
            painterResource(R.drawable.premium_crown),
            contentDescription = "premium_badge",
            modifier = Modifier.size(iconSize),
            tint = LocalColors.current.colorOnBackground,
        )
    }
}
