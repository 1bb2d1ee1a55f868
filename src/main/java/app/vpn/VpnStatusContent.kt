/*
 * Renders VpnBanner, imported under the alias VpnErrorContent, when invoked.
 */
package app.vpn

import androidx.compose.runtime.Composable
import app.settings2.VpnBanner as VpnErrorContent

object VpnStatusContent {

    @Composable
    operator fun invoke() {
     VpnErrorContent()
    }
}
