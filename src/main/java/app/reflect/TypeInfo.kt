/*
 * Value holder for a d_2, an optional x_2 and a java.lang.reflect.Type, with equality, hashing and
 * text built over all three.
 */
package app.reflect

import Cd.d_2
import Cd.x_2

import java.lang.reflect.Type

class TypeInfo(
    @JvmField
    val type: d_2,
    @JvmField
    val kotlinType: x_2?,
    @JvmField
    val reifiedType: Type
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypeInfo) return false

        if (type != other.type) return false
        if (reifiedType != other.reifiedType) return false
        // kotlinType is compared with !=, so two null values count as equal.
        if (kotlinType != other.kotlinType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + reifiedType.hashCode()
        // A null kotlinType contributes 0, matching equals.
        result = 31 * result + (kotlinType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TypeInfo(type=$type, reifiedType=$reifiedType, kotlinType=$kotlinType)"
    }
}
