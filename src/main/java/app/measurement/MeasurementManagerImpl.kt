/*
 * Exposes the suspend calls of MeasurementApi as Guava ListenableFutures for callers outside
 * coroutines. Each working method follows the same path: it builds a fresh CoroutineScope over
 * T_2.a, starts the API call with async, and turns the resulting Deferred into a future with
 * asListenableFuture. No state is shared between calls, so they can be made in any order and
 * concurrently.
 */
package app.measurement

import Re.T_2
import android.net.Uri
import android.view.InputEvent
import app.futures.asListenableFuture
import app.measurement.api.DeletionRequest
import app.measurement.api.MeasurementApi
import app.measurement.api.WebSourceRequest
import app.measurement.api.WebTriggerRequest
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * The two overriding methods come from ResourceHandle. Callers receive the outcome, including any
 * exception from the API, only through the returned future.
 */
class MeasurementManagerImpl(
    private val measurementApi: MeasurementApi,
) : ResourceHandle() {

    override fun getMeasurementApiStatus(): ListenableFuture<Int> {
        // A new scope is built per call with no parent Job, so nothing in this class cancels the
        // work; the returned future is the only handle on it.
        val coroutineScope = CoroutineScope(T_2.a)
        val job =
            coroutineScope.async { measurementApi.getStatus() }
        return job.asListenableFuture()
    }

    override fun registerTrigger(trigger: Uri): ListenableFuture<Unit?> {
        val coroutineScope = CoroutineScope(T_2.a)
        val job =
            coroutineScope.async {
                measurementApi.registerTrigger(trigger)
            }
        return job.asListenableFuture()
    }

    fun deleteRegistrations(deletionRequest: DeletionRequest): ListenableFuture<Unit?> {
        throw NullPointerException()
    }

    /**
     * inputEvent may be null and is handed to the API unchanged.
     */
    fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent?
    ): ListenableFuture<Unit?> {
        val coroutineScope = CoroutineScope(T_2.a)
        val job =
            coroutineScope.async {
                measurementApi.registerSource(attributionSource, inputEvent)
            }
        return job.asListenableFuture()
    }

    fun registerWebSource(request: WebSourceRequest): ListenableFuture<Unit?> {
        throw NullPointerException()
    }

    fun registerWebTrigger(request: WebTriggerRequest):
            ListenableFuture<Unit?> {
        throw NullPointerException()
    }
}
