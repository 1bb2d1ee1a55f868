/*
 * Binds the stored FrameClockSource as second argument, turning a two-argument suspend function
 * into a one-argument one.
 */
package app.fragment.helpers

import kotlinx.coroutines.CoroutineScope

class SuspendInvokeLambda(
    val obj: suspend (CoroutineScope, FrameClockSource) -> Unit,
    val delegate: FrameClockSource
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(receiver: CoroutineScope) {
        obj(receiver, delegate)
    }
}
