package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Creates handlers whose messages are asynchronous, so they are not held back by sync barriers
 * during frame layout.
 */
public object MainHandlers {
    public const val DEFAULT_VALUE: Int = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds the main-looper dispatcher; a failure is swallowed and the result is discarded.
        runCatching { LooperDispatcher(createHandler(Looper.getMainLooper())) }.getOrNull()
    }

    @JvmStatic
    public fun createHandler(looper: Looper): Handler {
        // API 28 and above expose Handler.createAsync publicly; it is called reflectively here.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(
                null, looper,
            ) as Handler
        }
        // Older platforms only expose the async handler through a hidden constructor.
        val ctor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE
            )
        } catch (e: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to a plain Handler.
            return Handler(looper)
        }
        // The true argument marks the handler async; the null callback leaves dispatch to
        // handleMessage.
        return ctor.newInstance(looper, null, true)
    }
}
