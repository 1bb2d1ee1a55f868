/*
 * Maps the incoming network status to a banner level and lets NetworkStatusCollector decide which
 * message to show. It then draws that message as a centred, full-width warning strip, or draws
 * nothing.
 */
package app.ui.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.cachedata.ConnectedNetwork
import app.cachedata.NetworkStatus
import app.network.status.NetworkStatusCollector
import app.theme2.AppColors
import connectivity.ConnectionStatus
import tv.app1001.android.R
import app.network.status.NetworkStatus as BannerStatus

/**
 * The connectivity banner while browsing: offline until the network is back, slow or restored for
 * five seconds (the timing is NetworkStatusCollector's).
 */
@Composable
fun CarouselContent(status: NetworkStatus, modifier: Modifier?) {
    // Remembered across recompositions and handed to the collector together with indicator; it
    // starts at Online.
    val last = remember { mutableStateOf(BannerStatus.Online) }
    // The message on screen, where null hides the banner; only the collector is given this state
    // to set.
    val indicator = remember { mutableStateOf<ConnectionStatus?>(null) }
    // Any status that is not a ConnectedNetwork counts as Offline; a connected one is Slow when it
    // reports lowBandwidth, otherwise Online.
    val target = when {
        status !is ConnectedNetwork -> BannerStatus.Offline
        status.lowBandwidth -> BannerStatus.Slow
        else -> BannerStatus.Online
    }
    // Keyed on target: a change of level cancels the running collector and starts a new one, while
    // recompositions at the same level leave it running.
    LaunchedEffect(target) { NetworkStatusCollector(target, last, indicator).run() }
    // Returns before any layout while no message is set, so the strip takes no space.
    val shown = indicator.value ?: return
    Text(
        stringResource(
            when (shown) {
                ConnectionStatus.Slow -> R.string.connectionSlowBrowsing
                ConnectionStatus.Offline -> R.string.connectionOfflineBrowsing
                ConnectionStatus.Restored -> R.string.connectionRestoredBrowsing
            }
        ),
        (modifier ?: Modifier).fillMaxWidth().background(AppColors.warningBackground).padding(8.dp),
        color = AppColors.onWarning,
        textAlign = TextAlign.Center,
    )
}
