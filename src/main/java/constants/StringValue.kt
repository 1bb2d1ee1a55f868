/*
 * String constant typed as the built-in String. Its string form starts with a double quote and
 * appends the value through HashCombiner.appendEscaped, with the quote as the third argument.
 */
package constants

import descriptors.ModuleDescriptor
import app.layout.hittest.HashCombiner
import types.AdConfig

class StringValue(
    value: Any?
) : TypedValue2(value) {
    override fun resolveType(module: ModuleDescriptor): AdConfig =
        module.builtIns.stringType

    /**
     * A stored value that is not a String makes this cast throw.
     */
    override fun toString(): String =
        HashCombiner.appendEscaped(StringBuilder("\""), value as String, '"')
}
