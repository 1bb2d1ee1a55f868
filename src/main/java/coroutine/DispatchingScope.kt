package coroutine

import context.AdPlayerOwner
import dispatch.PlaybackError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import viewmodel.LayoutHolder
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine scope built from a name, dispatcher, owner element and supervisor job, also exposing
 * the PlaybackError passed in.
 */
class DispatchingScope(
    scopeName: String?,
    layoutSource: Job?,
    private val dispatchers: PlaybackError,
    dispatcher: CoroutineDispatcher
) : LayoutHolder {

    /**
     * SupervisorJob is a child of layoutSource, so cancelling that parent cancels this scope,
     * while failed children leave siblings running.
     */
    override val coroutineContext: CoroutineContext =
        CoroutineName(scopeName.toString()) + dispatcher + AdPlayerOwner(scopeName) + SupervisorJob(
            layoutSource
        )

    override fun getHandler() = dispatchers

}
