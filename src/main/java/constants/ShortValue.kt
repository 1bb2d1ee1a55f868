/*
 * Short constant typed as the built-in Short. Its string form appends .toShort() to the number, so
 * 7 prints as 7.toShort().
 */
package constants

import builtins.PrimitiveType
import descriptors.ModuleDescriptor
import types.AdConfig

class ShortValue(
    value: Short
) : PrimitiveValue(value) {
    override fun resolveType(module: ModuleDescriptor): AdConfig =
        module.builtIns.getPrimitiveKotlinType(PrimitiveType.SHORT)

    override fun toString(): String = "$value.toShort()"
}
