/*
 * Forwards every argument unchanged to ConsentDialog, adding no layout or state of its own.
 */
package app.ui.compose2

import androidx.compose.runtime.Composable
import app.consent.ConsentDialog
import app1001.common.domain.model.consent.ConsentUserResponse

@Composable
fun ConsentDialogContent(
    response: ConsentUserResponse,
    consentKey: String,
    isEnabled: Boolean,
    onAccept: (Boolean) -> Unit,
    onDecline: (Boolean) -> Unit,
) {
    return ConsentDialog(response, consentKey, isEnabled, onAccept, onDecline)
}
