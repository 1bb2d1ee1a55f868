package app.playback3

import android.os.Handler
import android.os.Looper
import app.handler.HandlerWrapper

public object HandlerFactory {
    @JvmStatic
    internal fun createMessageQueue(looper: Looper, name: String?): HandlerWrapper {
        // Wraps a new Handler on the given looper; the name may be null.
        return HandlerWrapper(
            Handler(looper),
            name,
            false,
        )
    }
}
