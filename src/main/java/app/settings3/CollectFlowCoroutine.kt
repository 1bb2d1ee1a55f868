/*
 * Builds a suspending block that collects the view model's events through a DispatchCollector
 * wrapping onEvent, ignoring its scope argument.
 */
package app.settings3

import app.coroutines.flow.DispatchCollector
import app.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope

fun collectFlowCoroutine(
    viewModel: SettingsViewModel,
    onEvent: () -> Unit,
): suspend (CoroutineScope) -> Unit = {
    viewModel.events.collect(DispatchCollector(onEvent))
}
