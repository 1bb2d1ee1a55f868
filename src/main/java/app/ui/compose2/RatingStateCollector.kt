/*
 * Calls show() on the given SheetState from a launched effect, which restarts only when a
 * different SheetState instance is passed.
 */
package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RatingStateCollector(
    stateFlow: SheetState
) {
    LaunchedEffect(stateFlow) {
        stateFlow.show()
    }
}
