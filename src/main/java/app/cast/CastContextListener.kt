package app.cast

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** CastDelegate's CastContext listener: CallbackDispatcher.onComplete (R8-merged class), moved out unchanged. */
class CastContextListener(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : OnCompleteListener<CastContext> {

    override fun onComplete(task: Task<CastContext>) {
        val delegate = first as CastDelegate
        // Non-nullable cast: a null context throws before the cast context is stored.
        var localContext: Context? = second as Context
        // task.result throws if the task failed, so castContext is only set on success.
        delegate.castContext = task.result
        while (localContext is ContextWrapper) {
            if (localContext is ComponentActivity) {
                localContext.lifecycle.addObserver(delegate)
                return
            }
            localContext = localContext.baseContext
        }

        // Reached when no wrapper in the chain is a ComponentActivity, including a context that is not a
        // ContextWrapper at all.
        throw IllegalStateException("Context should be an instance of ComponentActivity")
    }
}
