/*
 * Pairs a cached bitmap with an untyped extras map, printed as Value.
 */
package media.cache

import android.graphics.Bitmap

internal data class CachedBitmap(
    val bitmap: Bitmap,
    val extras: Map<Any?, Any?>
) {
    override fun toString(): String = "Value(bitmap=$bitmap, extras=$extras)"
}
