/*
 * Binds a source id to a suspend function so that it can run as a block taking a CoroutineScope;
 * the scope itself is ignored.
 */
package app.player.actions

import kotlinx.coroutines.CoroutineScope

class StringArgSuspendLambda(private val sourceId: String,
                             private val function: suspend (String) -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        function(sourceId)
    }
}
