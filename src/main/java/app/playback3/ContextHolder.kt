package app.playback3

import android.content.Context
import androidx.media3.common.util.Util

internal class ContextHolder(
    @JvmField val context: Context,
) {
    /**
     * The display size, read on first access (moved from the merged MetadataSupplier, kind 15).
     */
    @JvmField
    val deferred = lazy { Util.getCurrentDisplayModeSize(context).let { point -> Resolution(point.x, point.y) } }
}
