/*
 * Shows the screen after a password reset: a centred logo header, then a title, a message and a
 * full-width button that hands control back through onGoToSignInClicked. The Box and the Column
 * are emitted as siblings with no wrapping layout, so how they stack depends on the caller's
 * layout.
 */
package app.support.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.LocalColors
import app.ui.buttons.PrimaryButton
import tv.app1001.android.R

// Moved out unchanged from the R8-merged PackageFeature's companion.
@Composable
fun PasswordResetSuccess(onGoToSignInClicked: () -> Unit) {
    // The header takes the full width with 24dp above and below the logo, which sits in its
    // centre.
    Box(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(vertical = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        // The image is decorative, so it has no content description and is skipped by
        // accessibility services.
        Image(
            painter = painterResource(R.drawable.logo_1001),
            contentDescription = null,
            modifier = Modifier.size(88.dp, 37.dp)
        )
    }
    // spacedBy with CenterVertically puts 16dp between children and centres the whole group
    // vertically in the space the Column fills.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title at 20sp semibold, above the 16sp normal-weight message; both use the palette's
        // text color for the background.
        Text(
            text = stringResource(R.string.passwordSuccessfullyReset),
            color = LocalColors.current.colorOnBackground,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.passwordHasBeenSuccessfullyUpdated),
            color = LocalColors.current.colorOnBackground,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        // Adds to the two 16dp gaps around it, so the button sits 16 + 8 + 16 = 40dp below the
        // message.
        Spacer(Modifier.height(8.dp))
        // The test tag lets UI tests find this button.
        PrimaryButton(
            text = stringResource(R.string.goToSignIn),
            onClick = onGoToSignInClicked,
            modifier = Modifier.fillMaxWidth(1f),
            testTag = "password_reset_go_to_sign_in_button"
        )
    }
}
