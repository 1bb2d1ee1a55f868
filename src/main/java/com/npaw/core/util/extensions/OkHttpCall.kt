/*
 * Suspends the coroutine until an OkHttp call finishes. The call is enqueued through Firebase
 * Performance's OkHttp wrapper, and cancelling the coroutine cancels the call.
 */
package com.npaw.core.util.extensions

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Response

internal suspend fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        val callback = OkHttpContinuationCallback(this, continuation)
        FirebasePerfOkHttpClient.enqueue(this, callback)
        // The same callback object serves as the cancellation handler.
        continuation.invokeOnCancellation(callback)
    }
}
