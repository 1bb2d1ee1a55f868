package app.ui.anchors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class CollectingCoroutine(
    private val block: suspend (Any?) -> Any?,
    private val input: Any?,
    private val collector: CoroutineScope,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Cancellation happens only after the block returns normally; if it throws, the scope is
        // not cancelled here.
        block(input)
        // Once the block has run to completion, the enclosing scope is cancelled with the finish signal.
        collector.cancel(U.d_2())
    }
}
