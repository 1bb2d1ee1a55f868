/*
 * Bridges OkHttp's asynchronous callback to a cancellable continuation. A response resumes it
 * normally, an IOException resumes it by throwing, and invoking the object as a cancellation
 * handler cancels the call.
 */
package com.npaw.core.util.extensions

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class OkHttpContinuationCallback(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>,
) : Callback, (Throwable?) -> Unit {

    /**
     * The handler must not throw, so any error from cancel is swallowed.
     */
    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (t: Throwable) {
            //Ignore cancel exception
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // The caller receives the open Response and is responsible for closing it.
        continuation.resume(response)
    }
}
