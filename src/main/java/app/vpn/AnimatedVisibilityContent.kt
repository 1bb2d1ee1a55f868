/*
 * Lets an AnimatedVisibility block render VpnErrorContent by invoking this object within its
 * scope.
 */
package app.vpn

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.settings2.VpnErrorContent

object AnimatedVisibilityContent {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
     VpnErrorContent()
    }
}
