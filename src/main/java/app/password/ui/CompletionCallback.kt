package app.password.ui

import androidx.compose.material3.SheetState

// Completion handler for a launched sheet job: fires the
// dismiss callback once the sheet is no longer visible.
// Every kind runs the same check.
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
class CompletionCallback(
    private val viewModel: SheetState,
    private val onDismiss: () -> Unit,
    private val kind: Int
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        // A cancelled or failed job still dismisses when the sheet ended up hidden.
        if (!viewModel.isVisible) {
            onDismiss()
        }
        return
    }
}
