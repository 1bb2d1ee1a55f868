package app.isp.activation

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import app.ui.compose2.ClaimModalContent

/** While [visible], the ISP plan claim modal: claim now (eligible) or go to the ISP (not eligible), remind me later, or close. */
@Composable
fun IspSubscriptionDialog(
    visible: Boolean,
    ispName: String,
    onDismiss: () -> Unit,
    onClaim: () -> Unit,
    isEligible: Boolean,
    packageCode: Int,
) {
    if (!visible) return
    Dialog(onDismissRequest = onDismiss) {
        ClaimModalContent(isEligible, packageCode.toString(), ispName, onClaim, onDismiss, onDismiss)
    }
}
