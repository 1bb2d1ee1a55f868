/*
 * Class literal that refers to a class through a ClassLiteral of class id and array depth. Two
 * instances are equal when their literals are equal.
 */
package constants

class NormalClassValue(
    val value: ClassLiteral
) : ConstantValue() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NormalClassValue) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "NormalClass(value=$value)"
    }
}
