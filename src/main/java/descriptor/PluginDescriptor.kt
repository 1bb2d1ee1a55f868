/*
 * Describes a serial type whose kind is always the constant gf.j_2.c and whose element descriptors
 * come from a lazily built holder. equals, hashCode and toString all read the serial name in field
 * a, so changing how that name is stored affects all three.
 */
package descriptor

import descriptor.c0_2
import descriptor.e0_2

class PluginDescriptor(serialName: String, elementsCount: Int) :
    e0_2(serialName, null, elementsCount) {

    @JvmField
    val serialKind: gf.j_2 = gf.j_2.c

    // Element descriptors are built lazily on first access.
    @JvmField
    val elementDescriptors: hd.q_2 = db.a_2.F(Fd.p0_2(elementsCount, serialName, this))

    /**
     * Non-identical objects are equal only if the other is a gf.g_2 whose kind is gf.j_2.c, whose
     * h() matches a, and whose c0_2.b result matches this one's.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is gf.g_2) {
                if (other.getKind() === gf.j_2.c) {
                    val otherName = other.h()
                    if (a == otherName && c0_2.b(this) == c0_2.b(other)) {
                        return true
                    }
                }
            }
            return false
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun g(index: Int): gf.g_2 = (elementDescriptors.value as Array<gf.g_2>)[index]

    override fun getKind(): Cd.I_2 = serialKind

    // Combines the serial name with the hashes of all element names.
    override fun hashCode(): Int {
        // With no element names result stays 1, giving a.hashCode() * 31 + 1; a null name adds 0.
        val nameHash = a.hashCode()
        val names = androidx.core.view.W_2(this)
        var result = 1
        while (names.hasNext()) {
            val name = names.next() as String?
            result = result * 31 + (name?.hashCode() ?: 0)
        }
        return nameHash * 31 + result
    }

    override fun toString(): String =
        id.n_2.U0(Le.o_2(this, 1), ", ", a + "(", ")", null, 56)
}
