/*
 * Converts font sizes between sp and dp using two parallel lookup tables through
 * Interpolation.interpolate. convertToDp looks sp up in fromSpValues and reads toDpValues, and
 * convertToSp does the reverse. The constructor rejects tables of unequal or zero length. Equality
 * and hashing use array contents.
 */
package app.fontscale

import app.interpolation.Interpolation
import java.util.Arrays

class FontScaleConverter(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray
) : FloatConverter {

    init {
        if (fromSpValues.size != toDpValues.size || fromSpValues.size == 0) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
    }

    override fun convertToSp(dp: Float): Float {
        return Interpolation.interpolate(dp, toDpValues, fromSpValues)
    }

    override fun convertToDp(sp: Float): Float {
        return Interpolation.interpolate(sp, fromSpValues, toDpValues)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is FontScaleConverter) return false
        // Arrays.equals compares element by element, whereas == on the arrays would compare only
        // references.
        return Arrays.equals(fromSpValues, other.fromSpValues) &&
                Arrays.equals(toDpValues, other.toDpValues)
    }

    override fun hashCode(): Int {
        var result = Arrays.hashCode(fromSpValues)
        result = 31 * result + Arrays.hashCode(toDpValues)
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter{fromSpValues=${Arrays.toString(fromSpValues)}, " +
                "toDpValues=${Arrays.toString(toDpValues)}}"
    }
}
