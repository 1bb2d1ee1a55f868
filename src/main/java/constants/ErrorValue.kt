/*
 * Constant whose type resolves to nullable Nothing, regardless of the value stored.
 */
package constants

import descriptors.ModuleDescriptor
import types.AdConfig

class ErrorValue(
    value: Any?
) : TypedValue2(value) {
    override fun resolveType(module: ModuleDescriptor): AdConfig =
        module.builtIns.nothingType.makeNullableAsSpecified(true)
}
