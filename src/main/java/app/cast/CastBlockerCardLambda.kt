/*
 * Renders one of two cast-blocking layouts chosen by an integer variant, with providerName filling
 * the message strings and onDismiss wired to each control that closes the card. Variant 0 builds a
 * padded column with a title row and close button, a description naming the provider, and a
 * confirmation button; any other variant shows a back button and a bold subscription title. The
 * card holds no state and only reports taps through onDismiss.
 */
package app.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.download.ui.BackButton
import app.ui.buttons.PrimaryButton
import app.theme2.LocalColors
import tv.app1001.android.R
import androidx.compose.material3.Text as Material3Text

@Composable
fun CastBlockerCardLambda(
    variant: Int,
    providerName: String,
    onDismiss: () -> Unit,
) {
    // Only 0 selects the full card; every other integer, negatives included, falls through to the
    // back-button layout.
    when (variant) {
        0 -> Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight and end padding keep the title from running into the close button
                // when the title is long.
                Text(
                    text = stringResource(R.string.chromecastStarzplayBlockerTitle),
                    modifier = Modifier.weight(1f).padding(end = 8.dp),
                    color = LocalColors.current.primary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                )

                // The close icon and the Understood button both call the same onDismiss, so the
                // caller cannot tell which one was tapped.
                IconButton(onClick = onDismiss) {
                    CloseIconLambda()
                }
            }

            Text(
                text = stringResource(
                    R.string.chromecastBlockerDescription,
                    providerName,
                ),
                modifier = Modifier.fillMaxWidth(),
                color = LocalColors.current.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
            )

            // The test tag gives UI tests a fixed string for finding this button.
            PrimaryButton(
                stringResource(R.string.understood),
                onDismiss,
                Modifier.fillMaxWidth(),
                testTag = "casting_limitation_dialog_understood_button",
            )
        }

        else -> {
            // The back button and title are emitted without a wrapping layout, so their placement
            // depends on the caller's container.
            BackButton(onDismiss)
            Material3Text(
                text = stringResource(R.string.providerSubscribeViaTitle, providerName),
                color = LocalColors.current.primary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
        }
    }
}
