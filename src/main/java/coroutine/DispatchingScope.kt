package coroutine

import Re.D_2
import Re.G_2
import Re.O0_2
import Re.p0_2
import context.AdPlayerOwner
import dispatch.PlaybackError
import viewmodel.LayoutHolder
import kotlin.coroutines.CoroutineContext

/**
 * Builds one coroutine context from the scope name, the given dispatcher and the layout source,
 * and exposes the error handler passed in.
 */
internal class DispatchingScope(
    scopeName: String,
    layoutSource: p0_2,
    private val dispatchers: PlaybackError,
    dispatcher: D_2
) : LayoutHolder {

    /**
     * Elements are combined with plus, so a later element with the same context key replaces an
     * earlier one.
     */
    override val coroutineContext: CoroutineContext =
        G_2(scopeName) + dispatcher + AdPlayerOwner(scopeName) + O0_2(
            layoutSource
        )

    override fun getHandler() = dispatchers

}
