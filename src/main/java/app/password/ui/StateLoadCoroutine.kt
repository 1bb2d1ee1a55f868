package app.password.ui

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

// Coroutine body that hides the sheet.
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
fun StateLoadCoroutine(viewModel: SheetState): suspend CoroutineScope.() -> Unit = {
    viewModel.hide()
}
