/*
 * Draws a full-screen payment status screen as a callable composable object. The constructor holds
 * the state, callbacks and display values, and invoke lays out three stacked regions on a dark
 * vertical gradient: header, status text and actions. Arrangement.SpaceBetween keeps the header at
 * the top and the actions at the bottom. state.showProgress decides what appears: the header and
 * retry button only when it is false, and the start-watching button only when it is true. A null
 * state shows the header, icon and empty texts, with no buttons.
 */
package app.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.payment.PaymentHeader
import androidx.compose.ui.res.stringResource
import app.ui.status.PaymentStatusIcon
import app.ui.buttons.PrimaryButton as ActionButton

/**
 * formatted is passed as the format argument to both the title and message strings; statusIcon is
 * handed unchanged to PaymentStatusIcon.
 */
class PaymentStatusLambda(
    private val state: PaymentState?,
    private val onClose: () -> Unit,
    private val layoutDirection: LayoutDirection,
    private val statusIcon: Int,
    private val formatted: String,
    private val onStartWatching: () -> Unit,
    private val onRetry: () -> Unit,
) {
    /**
     * Because invoke is the operator, an instance is called like a function, and it must run
     * inside composition since it reads string resources.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(Color(0xFF000019), Color(0xFF212240)))),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Box is emitted even when the header is hidden, so the outer Column still has
            // three children and SpaceBetween keeps the status block off the top edge.
            Box {
                // The header is shown for a null state as well, so the close action stays
                // reachable before any state arrives.
                if (state == null || !state.showProgress) {
                    PaymentHeader(
                        { onClose() },
                        layoutDirection,
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 40.dp)
                            .background(Color.Transparent, RectangleShape),
                    )
                }
            }
            // Top padding stacks with the 16dp: 40dp when the header is visible, and 16dp while
            // progress is shown.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(16.dp)
                    .padding(top = if (state != null && state.showProgress) 0.dp else 24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                PaymentStatusIcon(null, statusIcon, state)
                // A null state or null titleRes gives an empty title, but the Text and its 8dp
                // padding still take up space.
                val value = state?.titleRes
                    ?.let { stringResource(it, formatted) }
                    .orEmpty()
                Text(
                    text = value,
                    modifier = Modifier.padding(8.dp),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                )
                // Resolved the same way as the title, with the same formatted argument and no
                // extra padding.
                val message = state?.messageRes
                    ?.let { stringResource(it, formatted) }
                    .orEmpty()
                Text(
                    text = message,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 16.dp, vertical = 24.dp),
            ) {
                // Shown only while progress is displayed; if primaryActionRes is null, the button
                // has an empty label.
                if (state != null && state.showProgress) {
                    ActionButton(
                        text = state.primaryActionRes?.let { stringResource(it) }.orEmpty(),
                        onClick = { onStartWatching() },
                        modifier = Modifier.fillMaxWidth(),
                        testTag = "payment_status_screen_start_watching",
                    )
                }
                // Retry is offered only for these status codes.
                if (state != null && !state.showProgress && state.errorCode in listOf(-1, 2, 3, 6, 12, 66)) {
                    // Because this needs showProgress to be false and the start button needs it
                    // true, the two action buttons never appear together.
                    ActionButton(
                        text = state.secondaryActionRes?.let { stringResource(it) }.orEmpty(),
                        onClick = { onRetry() },
                        modifier = Modifier.fillMaxWidth(),
                        testTag = "payment_status_screen_retry_payment",
                    )
                }
                // This depends only on showBackButton, so it can appear alongside either action
                // button and calls the same onClose as the header.
                if (state != null && state.showBackButton) {
                    TextButton(onClick = { onClose() }, content = closeButtonContent)
                }
            }
        }
    }
}
