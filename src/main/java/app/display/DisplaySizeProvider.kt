/*
 * Reports the display size as a square: the larger of the pixel width and height, wrapped in
 * MaxDimension, becomes both width and height.
 */
package app.display

import android.content.Context
import android.util.DisplayMetrics

internal class DisplaySizeProvider(private val context: Context) : SizeSource {
    override suspend fun getSize(): Size {
        val displayMetrics: DisplayMetrics = context.getResources().getDisplayMetrics()
        // For a 1080x2400 pixel display this gives 2400 for both sides, the same in either
        // orientation.
        val maxSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val maxDimension = MaxDimension(maxSize)
        return Size(maxDimension, maxDimension)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisplaySizeProvider) return false
        if (context != other.context) return false
        return true
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
