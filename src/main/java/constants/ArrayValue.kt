/*
 * Constant for a class literal whose resolved type is the built-in Array of the referenced class.
 * The secondary constructor wraps a class id and nesting depth into a NormalClassValue. The
 * resolveType method first builds the argument type from the stored value, then makes it the
 * single type argument of the built-in array class for the given module.
 */
package constants

import builtins.StandardNames
import descriptors.ModuleDescriptor
import descriptors.findClassAcrossModuleDependencies
import errors.ErrorKind
import errors.ErrorTypes
import names.ClassId
import types.AdConfig
import types.Annotations
import types.KotlinTypeFactory
import types.TypeProjection
import typeutils.replaceArgumentsWithStarProjections

class ArrayValue(
    value: Any?
) : TypedValue2(value) {

    constructor(classId: ClassId, arrayNestingDepth: Int): this(NormalClassValue(ClassLiteral(classId, arrayNestingDepth)))

    override fun resolveType(module: ModuleDescriptor): AdConfig {
        val attributes = Annotations.EMPTY
        val builtIns = module.builtIns
        val arrayClass = builtIns.findClass(StandardNames.FqNames.array.toSafe())

        // The argument is the referenced class, wrapped in as many array levels as recorded.
        val argumentType: AdConfig = when (val nestedValue = value as ConstantValue) {
            is LocalClassValue -> nestedValue.type
            is NormalClassValue -> {
                val (classId, arrayNestingDepth) = nestedValue.value
                // The class may not be found from this module. In that case an error type carrying
                // the class id and depth is returned instead of an exception being thrown.
                val classDescriptor = module.findClassAcrossModuleDependencies(classId)
                if (classDescriptor == null) {
                    ErrorTypes.createErrorType(
                        ErrorKind.UNRESOLVED_KCLASS_CONSTANT_VALUE, classId.toString(), arrayNestingDepth.toString(),
                    )
                } else {
                    // Star projections replace the declared type arguments, so a generic class
                    // such as List becomes List<*>.
                    val declaredType = classDescriptor.defaultType.replaceArgumentsWithStarProjections()
                    var result = declaredType
                    // Each step adds one array level. With depth 2 and class Foo, the argument
                    // becomes Array<Array<Foo>> and the returned type Array<Array<Array<Foo>>>.
                    for (i in 0 until arrayNestingDepth) {
                        result = module.builtIns.getArrayType(result)
                    }
                    result
                }
            }
        }

        return KotlinTypeFactory.simpleType(
            attributes, arrayClass, listOf(TypeProjection(argumentType))
        )
    }
}
