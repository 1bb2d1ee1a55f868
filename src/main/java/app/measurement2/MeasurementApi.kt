/*
 * Turns the platform MeasurementManager callback API into suspend functions. Status, source and
 * trigger calls pass a ContinuationReceiver wrapping the coroutine's continuation, so each call
 * suspends until that receiver resumes it. The web source, web trigger and deletion methods never
 * reach the manager. Inside their suspension they only call the matching MeasurementCompat reject
 * method.
 */
package app.measurement2

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import app.callbacks.ContinuationReceiver
import app.compat.MeasurementCompat
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementApi(context: Context) {

    /**
     * The property is declared non-null, so a null from getSystemService makes construction throw.
     */
    private val measurementManager: MeasurementManager =
        context.getSystemService(MeasurementManager::class.java)

    /**
     * Suspends until the ContinuationReceiver resumes this continuation. Each call passes a fresh
     * MainThreadExecutor in mode 0, which runs the callback inline.
     */
    suspend fun getStatus(): Int = suspendCancellableCoroutine { continuation ->
        measurementManager.getMeasurementApiStatus(
            MainThreadExecutor(0),
            ContinuationReceiver(continuation)
        )
    }

    /**
     * The input event may be null and is passed to the manager unchanged. Any result is discarded,
     * which is why the type argument is Any?.
     */
    suspend fun registerSource(uri: Uri, event: InputEvent?) {
        suspendCancellableCoroutine<Any?> { continuation ->
            measurementManager.registerSource(
                uri,
                event,
                MainThreadExecutor(0),
                ContinuationReceiver(continuation)
            )
        }
    }

    /**
     * Each call uses a fresh executor and receiver, the same way registerSource does.
     */
    suspend fun registerTrigger(uri: Uri) {
        suspendCancellableCoroutine<Any?> { continuation ->
            measurementManager.registerTrigger(
                uri,
                MainThreadExecutor(0),
                ContinuationReceiver(continuation)
            )
        }
    }

    suspend fun deleteRegistrations(request: DeletionRequest) {
        // The manager is not called here. The suspended block only runs
        // MeasurementCompat.rejectDeleteRegistrations.
        suspendCancellableCoroutine<Any?> {
            MeasurementCompat.rejectDeleteRegistrations()
        }
    }

    suspend fun registerWebSource(request: WebSourceRequest) {
        // This follows the same pattern as deleteRegistrations, using the web source reject call.
        suspendCancellableCoroutine<Any?> {
            MeasurementCompat.rejectRegisterWebSource()
        }
    }

    suspend fun registerWebTrigger(request: WebTriggerRequest) {
        // This follows the same pattern again, using the web trigger reject call.
        suspendCancellableCoroutine<Any?> {
            MeasurementCompat.rejectRegisterWebTrigger()
        }
    }
}
