/*
 * Shows a modal sheet about family mode, but only while the caller's visible flag is true. The
 * sheet keeps no state of its own: activate, later and a dismiss gesture each just call the
 * matching callback. Taking the sheet away is up to the caller, who must set visible to false.
 */
package app.safemode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme2.LocalColors
import app.ui.buttons.PrimaryButton
import app.ui.buttons.SecondaryButton
import tv.app1001.android.R

/** While [visible], the sheet that tells of family mode: activate now, remind me later, or close it (onDismiss). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SafeModeAwarenessBottomSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    onActivate: () -> Unit,
    onLater: () -> Unit,
) {
    // Returning before ModalBottomSheet leaves it out of composition entirely; a swipe or outside
    // tap only reports onDismiss.
    if (!visible) return
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = LocalColors.current.alternativeBackground) {
        Column(Modifier.fillMaxWidth().padding(24.dp), Arrangement.spacedBy(16.dp)) {
            Text(stringResource(R.string.familyModeFeatureName), color = LocalColors.current.colorOnBackground)
            // The confirm-style button is labelled with the plain ok string and calls onActivate.
            PrimaryButton(stringResource(R.string.ok), onActivate, Modifier.fillMaxWidth())
            SecondaryButton(stringResource(R.string.remindMeLater), onLater, Modifier.fillMaxWidth())
        }
    }
}
