/*
 * Runs as a coroutine body: it collects the activity's lifecycle state flow and passes each state
 * to a DispatchCollector built around the effect node.
 */
package app.render

import androidx.activity.ComponentActivity

import app.coroutines.flow.DispatchCollector

import kotlinx.coroutines.CoroutineScope

class AttachLifecycleCollector(
    val activity: ComponentActivity,
    val effectNode: HazeEffectNode,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val dispatcher = DispatchCollector(effectNode, 1)
        activity.lifecycle.currentStateFlow.collect(dispatcher)
    }
}
