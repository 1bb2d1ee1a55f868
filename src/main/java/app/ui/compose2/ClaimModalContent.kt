/*
 * Renders a rounded modal card for claiming a package, with its wording and buttons chosen by the
 * isEligible flag. Eligible users see the package code and ISP name with one claim button. Other
 * users see a not-eligible message, a button naming the ISP app and an extra remind-later button.
 * All three callbacks pass through untouched, so the caller decides what claiming, reminding and
 * dismissing do.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.buttons.PrimaryButton as ButtonComposable
import app.ui.buttons.SecondaryButton as SecondaryButtonComposable
import androidx.compose.material.Surface as ModalSurface
import app.theme2.LocalColors
import androidx.compose.material.Text as DetailText
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import tv.app1001.android.R

@Composable
fun ClaimModalContent(
    isEligible: Boolean,
    packageCode: String,
    ispName: String,
    onClaimAction: () -> Unit,
    onRemindLater: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The outer 24dp padding insets the card from the screen edges while it still fills the width.
    // Colours are read from LocalColors at composition time.
    ModalSurface(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        shape = RoundedCornerShape(24.dp),
        color = LocalColors.current.background,
    ) {
        // spacedBy puts a fixed 24dp gap between the title row, the description and the buttons,
        // and centres them horizontally.
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Title with the dismiss control on the same line
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // SpaceBetween pushes the close icon to the far end, so the end padding keeps a
                // long title from running into it.
                DetailText(
                    text = stringResource(R.string.claimingModalTitle),
                    modifier = Modifier.padding(end = 8.dp),
                    color = LocalColors.current.accent,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                )
                // The close control beside the title.
                IconButton(onDismiss) { Icon(painterResource(R.drawable.close), null) }
            }
            DetailText(
                text =
                    if (isEligible) {
                        // The package code and ISP name are passed in that order to the resource's
                        // placeholders.
                        stringResource(R.string.PackageCodeClaimingModalDescription, packageCode, ispName)
                    } else {
                        // Only the ISP name is passed here, so ineligible users never see the
                        // package code.
                        stringResource(R.string.notEligibleIspPlanMessage, ispName)
                    },
                modifier = Modifier.fillMaxWidth(),
                color = LocalColors.current.accent,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            )
            // onClaimAction fires in both states, so the caller must use its own eligibility state
            // to choose between claiming and opening the ISP app. The test tag changes with the
            // label so UI tests can tell the two apart.
            ButtonComposable(
                text =
                    if (isEligible) {
                        stringResource(R.string.claimNow)
                    } else {
                        stringResource(R.string.goToIspApp, ispName)
                    },
                onClick = onClaimAction,
                modifier = Modifier.fillMaxWidth(),
                testTag =
                    if (isEligible) {
                        "super_cell_activation_dialog_claim_now"
                    } else {
                        "super_cell_activation_dialog_go_to_supercell"
                    },
            )
            // When the user is eligible, this button is left out, so this card never calls
            // onRemindLater.
            if (!isEligible) {
                SecondaryButtonComposable(
                    text = stringResource(R.string.remindMeLater),
                    onClick = onRemindLater,
                    testTag = "super_cell_activation_dialog_remind_me_later",
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
