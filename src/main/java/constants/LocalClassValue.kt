/*
 * Class literal that refers to a local class through its already resolved type. Equality, hashing
 * and the string form all depend on that type alone.
 */
package constants

import types.AdConfig

class LocalClassValue(
    val type: AdConfig
) : ConstantValue() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalClassValue) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "LocalClass(type=$type)"
    }
}
