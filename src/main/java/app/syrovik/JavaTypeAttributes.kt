/*
 * Holds how a Java type is used, with defaults for every other attribute. It overrides equality
 * and hashing to compare defaultType, usage, flexibility and the two flags.
 */
package app.syrovik

import app.core.KotlinType
import app.core.TypeUsage

data class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage,
    val flexibility: TypeFlexibility = TypeFlexibility.INFLEXIBLE,
    val isRaw: Boolean = false,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<*>? = null,
    val defaultType: KotlinType? = null,
) {
    // visitedTypeParameters takes no part in equality or the hash code.
    override fun equals(other: Any?): Boolean {
        if (other !is JavaTypeAttributes) {
            return false
        }
        return other.defaultType == defaultType && other.howThisTypeIsUsed == howThisTypeIsUsed &&
            other.flexibility == flexibility && other.isRaw == isRaw &&
            other.isForAnnotationParameter == isForAnnotationParameter
    }

    override fun hashCode(): Int {
        // Each step sets result to 32 times itself plus the next field's hash; e.g. with a null
        // defaultType, result is the usage hash u after the usage step and 32u plus the
        // flexibility hash after the next.
        var result = defaultType?.hashCode() ?: 0
        result += 31 * result + howThisTypeIsUsed.hashCode()
        result += 31 * result + flexibility.hashCode()
        result += 31 * result + if (isRaw) 1 else 0
        result += 31 * result + if (isForAnnotationParameter) 1 else 0
        return result
    }
}
