package app.ui.compose2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Calls show() on the holder once per holder instance; a new stateFlow cancels the effect and runs
 * it again.
 */
@Composable
private fun RatingStateCollector(
    stateFlow: StateHolder
) {
    LaunchedEffect(stateFlow) {
        stateFlow.show()
    }
}
