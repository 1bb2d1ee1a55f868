package app.ui.payment

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import tv.app1001.android.R

/** Head of the payment status screen: its close button, on the right, or on the left in a right-to-left [layoutDirection]. */
@Composable
fun PaymentHeader(onClose: () -> Unit, layoutDirection: LayoutDirection, modifier: Modifier) {
    Box(modifier) {
        IconButton(onClose, Modifier.align(if (layoutDirection == LayoutDirection.Rtl) AbsoluteAlignment.CenterLeft else AbsoluteAlignment.CenterRight)) {
            Icon(painterResource(R.drawable.close), stringResource(R.string.close), tint = Color.White)
        }
    }
}
