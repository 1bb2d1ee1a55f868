/*
 * Passes posted AdProvider events to collectors through a shared flow and holds the current ad
 * model, which QuartileTracker reads from here.
 */
package ad.tracking

import ad.AdModel
import lifecycle.Disposable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class EventHub : Disposable {

    /**
     * An unbounded extra buffer means tryEmit never suspends or drops for slow collectors; with no
     * replay, posts made while nobody collects are lost.
     */
    private val _events = MutableSharedFlow<AdProvider>(
        extraBufferCapacity = Int.MAX_VALUE,
    )

    val events: SharedFlow<AdProvider> = _events.asSharedFlow()

    var ad: AdModel? = null

    fun post(event: AdProvider) {
        _events.tryEmit(event)
    }

    override fun dispose() {
        throw NullPointerException()
    }
}
