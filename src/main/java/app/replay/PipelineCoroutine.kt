/*
 * Holds a suspend block and runs it on a scope supplied later.
 */
package app.replay

import kotlinx.coroutines.CoroutineScope

class PipelineCoroutine(private val block: suspend CoroutineScope.() -> Unit) {
    suspend fun run(scope: CoroutineScope) = scope.block()
}
