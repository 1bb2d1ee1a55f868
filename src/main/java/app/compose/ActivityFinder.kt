package app.compose

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.platform.LocalContext

// Walks the context wrappers of LocalContext until an Activity is found
object ActivityFinder : (CompositionLocalMap) -> Activity? {
    override fun invoke(map: CompositionLocalMap): Activity? {
        var context = map[LocalContext]
        // Ends at the first context that is not a ContextWrapper, giving null if no Activity was
        // found.
        while (context is ContextWrapper) {
            // An Activity is itself a ContextWrapper, so it is checked inside the loop.
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
}
