package app.castbutton

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.viewinterop.AndroidView
import app.cast.CastButtonView
import app.cast.CastCallbackDelegate
import app.cast.CastEventListener
import app.cast.MediaRouteViewFactory

/**
 * The Cast route button ([CastButtonView], made and updated by [MediaRouteViewFactory]), with the
 * device's name before it while casting or connecting. A tap asks [castEventListener] first; when
 * it does not handle it and a session is connected, [onClick] runs.
 */
@Composable
fun CastButton(
    modifier: Modifier,
    layoutDirection: LayoutDirection,
    deviceName: String,
    isCasting: Boolean,
    isConnecting: Boolean,
    onClick: () -> Unit = {},
    castEventListener: CastEventListener,
) {
    val listener = remember { mutableStateOf(castEventListener) }.apply { value = castEventListener }
    val fallback = remember { mutableStateOf<(() -> Unit)?>(onClick) }.apply { value = onClick }
    val delegate = remember { CastCallbackDelegate(listener, fallback) }
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        if (isCasting || isConnecting) Text(deviceName, color = Color.White)
        AndroidView({ MediaRouteViewFactory(layoutDirection, delegate, 0)(it) as CastButtonView },
            update = { MediaRouteViewFactory(layoutDirection, delegate, 1)(it) })
    }
}
