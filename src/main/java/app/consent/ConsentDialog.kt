/*
 * Shows a consent prompt from the server's response as a modal dialog and reports the user's
 * choice through two callbacks. The only local state is the check box value, which is kept per
 * consentKey. Both deny and dismissal go through onDecline, and only the flag tells them apart.
 */
package app.consent

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app1001.common.domain.model.consent.ConsentUserResponse

/**
 * The consent asked before consent-restricted content plays: title, paragraphs, the check box when the consent has one
 * (accept waits for it and [isEnabled]), accept and deny. Deny calls [onDecline] with true, dismissing it with false.
 */
@Composable
fun ConsentDialog(
    response: ConsentUserResponse,
    consentKey: String,
    isEnabled: Boolean,
    onAccept: (Boolean) -> Unit,
    onDecline: (Boolean) -> Unit,
) {
    // The check starts true when the response has no check box text, so accept then waits only on
    // isEnabled. Keying on consentKey resets it for a different consent and keeps it across
    // recompositions of the same one.
    var checked by remember(consentKey) { mutableStateOf(response.checkboxString == null) }
    // Back or a tap outside the dialog counts as a decline with false.
    Dialog(onDismissRequest = { onDecline(false) }) {
        Surface {
            Column(Modifier.padding(24.dp)) {
                // A null title or button text shows as an empty Text rather than being left out.
                Text(response.titleString.orEmpty())
                response.paragraphs.forEach { Text(it) }
                // The check box row appears only when the response has check box text, and that
                // text is its label.
                response.checkboxString?.let {
                    Row { Checkbox(checked, { checked = it }); Text(it) }
                }
                Row {
                    TextButton({ onDecline(true) }) { Text(response.denyButtonString.orEmpty()) }
                    // Because the button is enabled only while checked is true, every accept tap
                    // passes true to onAccept.
                    Button({ onAccept(checked) }, enabled = isEnabled && checked) { Text(response.acceptButtonString.orEmpty()) }
                }
            }
        }
    }
}
