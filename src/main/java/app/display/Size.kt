/*
 * Pair of width and height values, compared, hashed and printed field by field, with one shared
 * EMPTY instance that uses SizeConstants for both sides.
 */
package app.display

import app.support.util.AppUtils2

class Size(val width: AppUtils2, val height: AppUtils2) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size) return false
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    companion object {
        /**
         * Exposed as a static field to Java callers; every use shares this one instance.
         */
        @JvmField
        val EMPTY: Size = Size(SizeConstants, SizeConstants)
    }
}
