/*
 * Collects the flow until it completes or the coroutine is cancelled, passing each emitted value
 * to a StateCollector that targets the state viewed as MutableState<Boolean>.
 */
package app.download.ui

import androidx.compose.runtime.MutableState
import app.splash.StateCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class DownloadStateCollector(
    val flow: Flow<*>,
    val state: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        flow.collect(StateCollector(state as MutableState<Boolean>, 1))
    }
}
