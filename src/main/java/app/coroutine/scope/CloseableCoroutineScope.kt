/*
 * Coroutine scope over a given context that can be closed like any AutoCloseable, for example with
 * use.
 */
package app.coroutine.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class CloseableCoroutineScope(
    private val context: CoroutineContext
) : AutoCloseable, CoroutineScope {

    override fun close() {
        // Cancels the Job in the context and its children; with no Job this does nothing.
        context.cancel(null)
    }

    override val coroutineContext: CoroutineContext
        get() = context
}
