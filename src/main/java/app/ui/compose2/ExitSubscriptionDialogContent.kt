/*
 * Draws one of two dialog bodies, chosen by kind: a cancel-subscription prompt and a confirm-exit
 * prompt. Each has a title row with a close icon, a message and two full-width buttons. Kind 1,
 * and every value other than 0, 1 or 2, calls this same function again with kind 0 or 2 inside a
 * rounded Surface. That outer layer only adds padding, shape and the theme's surface colour. The
 * three lambdas are handed on unchanged and run only on clicks, but the button each one is bound
 * to differs between the two bodies.
 */
package app.ui.compose2

import androidx.compose.material.Surface as DialogSurface
import androidx.compose.material3.Button as ButtonShapes
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton as IconAction
import androidx.compose.material3.Text as DetailText
import app.theme2.AppColors
import app.theme2.LocalColors as LocalAppColors
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tv.app1001.android.R

/**
 * Kinds 0 and 2 are the cancel-subscription and confirm-exit dialog bodies;
 * kinds 1 and 3 wrap them in a dialog surface.
 */
@Composable
fun ExitSubscriptionDialogContent(
    kind: Int,
    primaryAction: () -> Unit,
    secondaryAction: () -> Unit,
    dismissAction: () -> Unit,
) {
    // Any kind other than 0, 1 or 2, including negative values, falls to the else branch and gets
    // the wrapped confirm-exit body.
    when (kind) {
        0 -> {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // SpaceBetween pushes the title to the start and the close icon to the end, and
                // the title's 8dp end padding keeps a long title off the icon.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    DetailText(
                        text = stringResource(R.string.cancelSubscription),
                        modifier = Modifier.padding(end = 8.dp),
                        color = LocalAppColors.current.textPrimary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start,
                    )
                    // The close icon runs dismissAction, apart from both buttons, and its null
                    // contentDescription gives accessibility services no label for it.
                    IconAction(onClick = dismissAction) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                }
                DetailText(
                    text = stringResource(R.string.cancelSubscriptionWarningDialog),
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalAppColors.current.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                )
                // In this body the filled button runs primaryAction under the deactivate label.
                // Both buttons are 56dp tall, but only this one sets 16dp rounded corners.
                ButtonShapes(
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    onClick = primaryAction,
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = LocalAppColors.current.primary,
                    ),
                    interactionSource = null,
                    content = { DetailText(
                        text = stringResource(R.string.titleDeactivate),
                    ) },
                )
                // The transparent container makes this the secondary choice, and it runs
                // secondaryAction.
                ButtonShapes(
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    onClick = secondaryAction,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent,
                    ),
                    interactionSource = null,
                    content = { DetailText(
                        text = stringResource(R.string.negativeAnswerButtonTitle),
                    ) },
                )
            }
        }
        1 -> {
            // The 24dp outer padding insets the surface, and the kind 0 body adds its own 16dp
            // inside it.
            DialogSurface(
                modifier = Modifier.fillMaxWidth().padding(24.dp),
                shape = RoundedCornerShape(24.dp),
                color = LocalAppColors.current.surface,
            ) {
                // The fixed kind 0 keeps the recursion one level deep, because passing 1 here
                // would call this branch forever.
                ExitSubscriptionDialogContent(0, primaryAction, secondaryAction, dismissAction)
            }
        }
        2 -> {
            // Uses 20dp padding and 18dp spacing, against 16dp and 24dp in the cancel-subscription
            // body.
            Column(
                modifier = Modifier.fillMaxWidth().padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    DetailText(
                        text = stringResource(R.string.confirmExitTitle),
                        modifier = Modifier.padding(end = 8.dp),
                        color = LocalAppColors.current.textPrimary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start,
                    )
                    IconAction(onClick = dismissAction) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                }
                // The message keeps the default size and weight, unlike the explicit 16sp normal
                // text in kind 0.
                DetailText(
                    text = stringResource(R.string.confirmExitMessage),
                    modifier = Modifier.fillMaxWidth(),
                    color = LocalAppColors.current.textPrimary,
                )
                // Here the filled accent button, labelled confirm, runs secondaryAction, while in
                // kind 0 the filled button runs primaryAction. Callers therefore bind lambdas per
                // kind. The clip cuts drawing to 12dp corners, and the button keeps its default
                // shape.
                ButtonShapes(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)),
                    onClick = secondaryAction,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppColors.ACCENT,
                    ),
                    interactionSource = null,
                    content = { DetailText(
                        text = stringResource(R.string.confirm),
                        fontSize = 16.sp,
                    ) },
                )
                // The transparent button labelled cancel runs primaryAction.
                ButtonShapes(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = primaryAction,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent,
                    ),
                    interactionSource = null,
                    content = { DetailText(
                        text = stringResource(R.string.cancel),
                        fontSize = 16.sp,
                    ) },
                )
            }
        }
        else -> {
            // Same wrapping as kind 1, but with 20dp corners.
            DialogSurface(
                modifier = Modifier.fillMaxWidth().padding(24.dp),
                shape = RoundedCornerShape(20.dp),
                color = LocalAppColors.current.surface,
            ) {
                // The fixed kind 2 keeps this recursion to one level.
                ExitSubscriptionDialogContent(2, primaryAction, secondaryAction, dismissAction)
            }
        }
    }
}
