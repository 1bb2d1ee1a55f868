package app.password.ui

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

// Coroutine body launched when a sheet's DisposableEffect starts.
fun StateUpdateCoroutine(viewModel: SheetState): suspend CoroutineScope.() -> Unit = {
    viewModel.e()
}
