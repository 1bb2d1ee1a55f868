package app.ui.status

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.subscription.PaymentState

/** The payment status screen's icon [iconRes], described by the status title of [state] when there is one. */
@Composable
fun PaymentStatusIcon(modifier: Modifier?, iconRes: Int, state: PaymentState?) {
    Image(painterResource(iconRes), state?.let { stringResource(it.titleRes) }, (modifier ?: Modifier).size(80.dp))
}
