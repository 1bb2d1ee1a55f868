package app.ui.compose2

import androidx.compose.runtime.Composable
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app.lifecycle.DurationConverter

/**
 * Shows one of the two telecoms activation layouts
 *
 * @param contentType 0 selects the main layout, any other value the secondary one
 * @param state Current telecoms activation state
 * @param onSubmit First callback handed to the layout
 * @param onSkip Second callback handed to the layout
 */
@Composable
fun TelecomsActivationContent(
    contentType: Int,
    state: TelecomsActivationState,
    onSubmit: () -> Unit,
    onSkip: () -> Unit
) {
    // Only 0 selects the main layout. Every other value, including negatives, selects the
    // secondary one. Both layouts receive the same three arguments in the same order.
    when (contentType) {
        0 -> DurationConverter.MainLayout(
            state,
            onSubmit,
            onSkip
        )
        else -> DurationConverter.SecondaryLayout(
            state,
            onSubmit,
            onSkip
        )
    }
}
