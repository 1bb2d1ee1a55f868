/*
 * A composable that passes all seven of its parameters, unchanged and in the same order, to
 * ModifierFactory.CustomEnvDialog. It adds no state or logic of its own.
 */
package app.ui.compose2

import androidx.compose.runtime.Composable
import db.ModifierFactory

@Composable
fun SubscriptionStatusLambda(
    show: Boolean,
    text: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onClose: () -> Unit,
    enabled: Boolean,
    type: Int
) {
    ModifierFactory.CustomEnvDialog(
        show,
        text,
        onConfirm,
        onCancel,
        onClose,
        enabled,
        type
    )
}
