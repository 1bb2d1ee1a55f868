package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that expands the given bottom sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun refreshSubscriptionCoroutine(controller: SheetState): suspend CoroutineScope.() -> Unit = {
    controller.expand()
}
