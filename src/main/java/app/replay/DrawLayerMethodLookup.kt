package app.replay

import androidx.compose.ui.graphics.Canvas
import java.lang.reflect.Method
import reflect.findMethod

/**
 * Factories for the reflective `drawLayer` lookup and for the message used when a response body can't be read.
 */
object DrawLayerMethodLookup {
    /**
     * Resolves the `drawLayer(Canvas)` method reflectively.
     * Returns `null` if the target class isn't available.
     */
    val DRAW_LAYER_LOOKUP: () -> Method? = {
        val drawLayerField = Providers.nodeTracker.value
        drawLayerField?.let { findMethod(it, "drawLayer", Canvas::class.java) }
    }

    /**
     * Fallback message used when a response body can't be read.
     */
    val RESPONSE_ERROR: () -> String? = {
        "Error: Unable to read response body"
    }
}
