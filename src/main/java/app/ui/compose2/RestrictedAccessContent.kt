/*
 * Builds a dialog that tells the user access is restricted for a given package and class. The card
 * composable fixes the dialog's width and shape, then hands its four arguments unchanged to the
 * content composable. The two strings only fill the description text, while onDismiss goes to the
 * title-row icon button and onUnderstand goes to the full-width confirm button. Neither composable
 * keeps state, and colors are read from LocalColors each time they compose.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.LocalColors
import app.ui.buttons.PrimaryButton as buttonComposable
import androidx.compose.material.Surface as DialogSurface
import tv.app1001.android.R

/**
 * Dialog card as wide as the screen, with 24dp padding and rounded corners,
 * that hosts [RestrictedAccessContent].
 */
@Composable
internal fun RestrictedAccessCard(
    packageName: String,
    className: String,
    onUnderstand: () -> Unit,
    onDismiss: () -> Unit
) {
    // Reading the current configuration makes the card compose again when the screen width
    // changes.
    val configuration = LocalConfiguration.current
    // requiredWidth forces the full screen width whatever width the dialog window allows, and the
    // padding after it insets the drawn card. On a 360dp screen the visible card is 312dp wide,
    // and the content's own 24dp padding leaves 264dp for text.
    DialogSurface(
        Modifier.requiredWidth(configuration.screenWidthDp.dp).padding(24.dp),
        RoundedCornerShape(24.dp),
        LocalColors.current.surface
    ) {
        RestrictedAccessContent(packageName, className, onUnderstand, onDismiss)
    }
}

/**
 * Title row with a dismiss button, the restriction description and the confirm button.
 */
@Composable
internal fun RestrictedAccessContent(
    packageName: String,
    className: String,
    onUnderstand: () -> Unit,
    onDismiss: () -> Unit
) {
    // The 8dp spacing sits between the title row, the description and the button, so with the
    // button's 12dp top padding the last gap is 20dp.
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // SpaceBetween keeps the title at the start and pushes the dismiss icon to the far end.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.accessRestricted),
                modifier = Modifier.wrapContentWidth(),
                color = LocalColors.current.onSurface,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis
            )
            IconButton(onClick = onDismiss, content = RestrictedAccessSingletons.dismissIconContent)
        }
        // packageName and className are passed in this order, so the string resource's format
        // placeholders must expect them in that order.
        Text(
            text = stringResource(R.string.packageAccessRestrictedModalDescription, packageName, className),
            modifier = Modifier.fillMaxWidth(),
            color = LocalColors.current.onSurface,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start
        )
        // The test tag lets UI tests find the confirm button.
        buttonComposable(
            stringResource(R.string.iUnderstand),
            onUnderstand,
            Modifier.fillMaxWidth().padding(top = 12.dp),
            testTag = "restricted_content_dialog_i_understand"
        )
    }
}
