/*
 * Long constant typed as the built-in Long. Its string form appends .toLong() to the number, so 5
 * prints as 5.toLong().
 */
package constants

import builtins.PrimitiveType
import descriptors.ModuleDescriptor
import types.AdConfig

class LongValue(
    value: Long
) : PrimitiveValue(value) {
    override fun resolveType(module: ModuleDescriptor): AdConfig =
        module.builtIns.getPrimitiveKotlinType(PrimitiveType.LONG)

    override fun toString(): String = "$value.toLong()"
}
