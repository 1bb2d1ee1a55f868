/*
 * Wraps a suspend block as a scope-taking function that ignores its scope.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope

class SuspendBlockLambda(
    private val block: suspend () -> Any?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(coroutineScope: CoroutineScope): Any? {
        return block()
    }
}
