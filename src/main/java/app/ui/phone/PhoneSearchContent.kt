/*
 * Picks one small phone-screen block by variant: shared common content, the accent-tinted app
 * icon, the phone number or search label, or a search icon. The companion fixes one instance per
 * variant so callers can pass them directly as composable lambdas, as PhoneNumberField does for
 * its placeholder.
 */
package app.ui.phone

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.common.CommonContent
import app.theme2.LocalColors
import tv.app1001.android.R

/**
 * Small composable blocks of the phone screen, chosen by [variant].
 */
class PhoneSearchContent(private val variant: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (variant) {
            // Passes null to CommonContent.
            0 -> CommonContent(null)
            1 -> {
                // App icon
                Icon(
                    painter = painterResource(R.drawable.icon_1001),
                    contentDescription = null,
                    modifier = Modifier.size(81.dp, 48.dp),
                    tint = LocalColors.current.accent
                )
            }
            // Both labels read string resources, so they follow the device locale.
            2 -> Text(text = stringResource(R.string.phoneNumber))
            3 -> Text(text = stringResource(R.string.search))
            else -> {
                // Search icon
                Icon(
                    painter = painterResource(R.drawable.search),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
            }
        }
    }

    /**
     * The variants run 0 to 4. Variant 4 matches no numbered case and falls to the search icon in
     * the else branch, as any other value would.
     */
    companion object {
        @JvmField val commonContent = PhoneSearchContent(0)
        @JvmField val appIcon = PhoneSearchContent(1)
        @JvmField val phoneNumberTitle = PhoneSearchContent(2)
        @JvmField val searchTitle = PhoneSearchContent(3)
        @JvmField val searchIcon = PhoneSearchContent(4)
    }
}
