/*
 * Shows the casting limitation dialog with the given visibility, provider and dismiss callback;
 * both variant branches make the identical call.
 */
package app.cast

import androidx.compose.runtime.Composable
import app.castdialog.CastingLimitationDialog

@Composable
fun DialogContentLambda(
    variant: Int,
    visible: Boolean,
    providerName: String,
    onDismiss: () -> Unit,
) {
    when (variant) {
        0 -> CastingLimitationDialog(visible, providerName, onDismiss)

        else -> CastingLimitationDialog(visible, providerName, onDismiss)
    }
}
