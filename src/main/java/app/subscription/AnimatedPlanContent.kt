/*
 * Fills all the available space with a Surface and draws PaymentRetryContent inside it, passing
 * all seven parameters through unchanged and in the same order. Because it extends
 * AnimatedVisibilityScope, it can only be called from inside an AnimatedVisibility content block.
 */
package app.subscription

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AnimatedVisibilityScope.AnimatedPlanContent(
    retryState: PaymentState,
    onRetry: () -> Unit,
    label: f1.m_2,
    changed2: Int,
    onPrimary: String,
    onSecondary: () -> Unit,
    index: () -> Unit
) {
    val bgColor = p0.r_2.i
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = bgColor,
        content = { PaymentRetryContent(retryState, onRetry, label, changed2, onPrimary, onSecondary, index) }
    )
}
