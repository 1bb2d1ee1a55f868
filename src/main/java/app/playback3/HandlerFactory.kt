/*
 * Wraps a new Handler on the given looper as a coroutine dispatcher, so coroutines run on that
 * looper's thread.
 */
package app.playback3

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

public object HandlerFactory {
    @JvmStatic
    internal fun createMessageQueue(looper: Looper, name: String?): HandlerDispatcher {
        return Handler(looper).asCoroutineDispatcher(name)
    }
}
