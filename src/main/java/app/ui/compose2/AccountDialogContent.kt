/*
 * Picks one of several account dialog bodies from an integer code and hands the same onConfirm and
 * onDismiss pair to the chosen body. Codes 0 and 1 show the delete-account body, and 1 also wraps
 * it in a rounded themed card. Code 2 goes to DownloadProgressBar, 3 to the login prompt, 4 and 5
 * to the VPN notice (5 inside a card as wide as the screen), 6 to DateSpinner, and any other value
 * to the signup terms line. No state is kept here: every body reads colors from LocalColors and
 * text from string resources, and it decides which of its controls fires each callback.
 */
package app.ui.compose2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon as Material3Icon
import androidx.compose.material3.IconButton as Material3IconButton
import androidx.compose.material3.Text as Material3Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.LocalColors
import app.details2.ButtonComposable
import androidx.compose.material.TextButton as DialogTextButton
import app.ui.components.DownloadProgressBar
import androidx.compose.ui.platform.testTag as testTagId
import app.ui.buttons.PrimaryButton
import app.ui.buttons.SecondaryButton
import app.ui.picker.DateSpinner
import androidx.compose.material.Surface as ThemedSurface
import tv.app1001.android.R

/**
 * Account-related dialog contents (delete account, login prompt, VPN blocking, signup terms)
 *
 * @param contentType Content variant selector
 * @param onConfirm Callback for the confirm, login or terms-of-service action
 * @param onDismiss Callback for the dismiss, cancel or privacy-policy action
 */
@Composable
fun AccountDialogContent(
    contentType: Int,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // The codes are checked in order: 0 to 3 match exactly, then 4 to 6 are handled together, and
    // everything else falls through to the terms text. For example, -1 or 7 matches neither 0 to 3
    // nor 4..6, so it renders SignupTermsContent.
    when (contentType) {
        0 -> DeleteAccountContent(
            onConfirm = onConfirm,
            onDismiss = onDismiss
        )
        // Code 1 shows the same content as code 0 but puts it on a surface with 24 dp rounded
        // corners. The surface is inset by 24 dp padding from the width it is given.
        1 -> {
            ThemedSurface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                shape = RoundedCornerShape(24.dp),
                color = LocalColors.current.colorSurface,
                content = {
                    DeleteAccountContent(
                        onConfirm = onConfirm,
                        onDismiss = onDismiss
                    )
                }
            )
        }
        // Both callbacks are passed through to DownloadProgressBar unchanged, so that component
        // decides what confirming and dismissing mean.
        2 -> DownloadProgressBar(
            onConfirm = onConfirm,
            onDismiss = onDismiss
        )
        3 -> ProceedToLoginContent(
            onConfirm = onConfirm,
            onDismiss = onDismiss
        )
        else -> if (contentType in 4..6) {
            // The range check just above means this inner when only ever sees 4, 5 or 6, so it
            // needs no else branch.
            when (contentType) {
                4 -> VpnBlockingContent(
                    onConfirm = onConfirm,
                    onDismiss = onDismiss
                )
                5 -> {
                    // Sets the card width from the screen width rather than the parent's
                    // constraints, and the 24 dp padding sits inside that width. For example, with
                    // screenWidthDp = 360 the surface is 360 dp wide and its content gets 360 −
                    // 2×24 = 312 dp.
                    val configuration = LocalConfiguration.current
                    ThemedSurface(
                        modifier = Modifier
                            .width(configuration.screenWidthDp.dp)
                            .padding(24.dp),
                        shape = RoundedCornerShape(24.dp),
                        color = LocalColors.current.colorSurface,
                        content = {
                            VpnBlockingContent(
                                onConfirm = onConfirm,
                                onDismiss = onDismiss
                            )
                        }
                    )
                }
                // Code 6 sends the same confirm and dismiss pair to a date picker rather than to
                // an account message.
                6 -> DateSpinner(
                    null,
                    onConfirm = onConfirm,
                    onDismiss = onDismiss
                )
            }
        } else {
            // Fallback for every code outside 0 to 6, including negative values.
            SignupTermsContent(
                onConfirm = onConfirm,
                onDismiss = onDismiss
            )
        }
    }
}

/**
 * Lays out a header row, a warning paragraph, a destructive confirm button and a cancel button.
 * onDismiss can be reached in two ways, through the close icon and through the cancel button,
 * while onConfirm is reached only through the confirm button.
 */
@Composable
private fun DeleteAccountContent(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // SpaceBetween places the title at the start and the close icon at the end. The 8 dp end
        // padding on the title keeps a gap between them when the title is long.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.deleteAccount),
                modifier = Modifier.padding(end = 8.dp),
                color = LocalColors.current.colorOnBackground,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start
            )
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.testTagId("delete_account_dialog_close_icon")
            ) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        }
        Text(
            text = stringResource(id = R.string.accountDeletionWarning),
            modifier = Modifier.fillMaxWidth(),
            color = LocalColors.current.colorOnBackground,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
        // Transparent outlined button drawn in the alert color
        ButtonComposable.Confirm(
            text = stringResource(id = R.string.confirmPermanentDeletion),
            modifier = Modifier.fillMaxWidth(),
            enabled = true,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                contentColor = LocalColors.current.colorError,
                disabledBackgroundColor = Color.Transparent,
                disabledContentColor = LocalColors.current.colorError
            ),
            border = BorderStroke(1.dp, LocalColors.current.colorError),
            onClick = onConfirm,
            testTag = "delete_account_dialog_confirm_button"
        )
        // The cancel button has a fixed height of 56 dp and a transparent background. Its test tag
        // lets UI tests tell it apart from the confirm button above.
        DialogTextButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .testTagId("delete_account_dialog_cancel_button"),
            onClick = onDismiss,
            colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
        ) {
            Text(text = stringResource(id = R.string.cancel))
        }
    }
}

/**
 * Built from material3 Text and IconButton, unlike the delete dialog, which uses material
 * components.
 */
@Composable
private fun ProceedToLoginContent(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Only horizontal padding is applied here, unlike the delete body's 16 dp on all sides, so the
    // caller controls the vertical spacing around this prompt.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Material3Text(
                text = stringResource(id = R.string.startWatchingForFree),
                modifier = Modifier.padding(end = 8.dp),
                color = LocalColors.current.colorOnBackground,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start
            )
            Material3IconButton(
                onClick = onDismiss,
                modifier = Modifier.testTagId("proceed_to_login_dialog_close_button")
            ) {
                Material3Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        }
        Material3Text(
            text = stringResource(id = R.string.enjoyUnlimitedAccess),
            modifier = Modifier.fillMaxWidth(),
            color = LocalColors.current.colorOnBackground,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
        // Login calls onConfirm and cancel calls onDismiss. Both buttons fill the width, so they
        // stack as two full-width actions.
        PrimaryButton(
            text = stringResource(id = R.string.login),
            onClick = onConfirm,
            modifier = Modifier.fillMaxWidth(),
            testTag = "proceed_to_login_dialog_login_signup_button"
        )
        SecondaryButton(
            text = stringResource(id = R.string.cancel),
            onClick = onDismiss,
            testTag = "proceed_to_login_dialog_cancel_button",
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Dismissal works only through the header close icon, which has no test tag. The "got it" button
 * fires onConfirm.
 */
@Composable
private fun VpnBlockingContent(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Items are spaced by 8 dp, but the button adds 12 dp of top padding. The gap above the button
    // is therefore 8 + 12 = 20 dp, while the gap between title and description stays at 8 dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.vpnBlockingTitle),
                color = LocalColors.current.colorOnBackground,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )
            IconButton(onClick = onDismiss) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        }
        Text(
            text = stringResource(id = R.string.vpnBlockingDescription),
            modifier = Modifier.fillMaxWidth(),
            color = LocalColors.current.colorOnBackground,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
        PrimaryButton(
            text = stringResource(id = R.string.gotIt),
            onClick = onConfirm,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            testTag = ""
        )
    }
}

/**
 * Emits a Text and a Row without a wrapping layout, so their placement depends on the caller's
 * parent: in a Column they stack, and in a Box they would overlap. Here the callbacks are link
 * taps, with onConfirm for the terms and onDismiss for the privacy policy, not accept or cancel
 * actions.
 */
@Composable
private fun SignupTermsContent(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    Text(
        text = stringResource(id = R.string.bySignup),
        color = LocalColors.current.colorOnBackground,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center
    )
    // With no modifier, the row takes only the width of its three texts, spaced 4 dp apart.
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping the terms text calls onConfirm. It is styled in the primary color at semibold
        // weight to mark it as tappable.
        Text(
            text = stringResource(id = R.string.termsOfService),
            modifier = Modifier
                .clickable { onConfirm() }
                .testTagId("phone_number_terms_of_service_tb"),
            color = LocalColors.current.colorPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Text(
            text = stringResource(id = R.string.and),
            color = LocalColors.current.colorOnBackground,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
        // Tapping the privacy policy text calls onDismiss, so a caller of this variant must treat
        // onDismiss as "open privacy policy" rather than as closing the dialog.
        Text(
            text = stringResource(id = R.string.privacyPolicy),
            modifier = Modifier
                .clickable { onDismiss() }
                .testTagId("phone_number_privacy_policy_tb"),
            color = LocalColors.current.colorPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
