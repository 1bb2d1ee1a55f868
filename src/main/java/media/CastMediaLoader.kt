/*
 * Turns a Cast load request into a suspending call that resumes with the receiver's
 * MediaChannelResult once the pending result's callback fires.
 */
package media

import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loads media on the receiver and suspends until the receiver answers the request.
 */
object CastMediaLoader {
    suspend fun load(
        remoteMediaClient: RemoteMediaClient,
        request: MediaLoadRequestData,
    ): RemoteMediaClient.MediaChannelResult = suspendCancellableCoroutine { continuation ->
        val pending = remoteMediaClient.load(request)
        pending.setResultCallback { result -> continuation.resume(result) }
        // Cancelling the waiting coroutine also cancels the pending request on the client.
        continuation.invokeOnCancellation { pending.cancel() }
    }
}
