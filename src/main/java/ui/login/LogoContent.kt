/*
 * Draws the premium logo image with 32 dp of top padding; its null contentDescription makes
 * accessibility services treat it as decorative.
 */
package ui.login

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image as TitledImage
import tv.app1001.android.R

@Composable
public fun LogoContent() {
    TitledImage(
        painter = painterResource(R.drawable.premium_1001_logo),
        contentDescription = null,
        modifier = Modifier.padding(top = 32.dp),
    )
}
