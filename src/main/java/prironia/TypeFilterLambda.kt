/*
 * Bundles unrelated one-argument functions chosen by variant. They match a type's class to
 * BuiltinNames.targetFqName, read a callable's receiver or return type, or test for JvmTypeMarker.
 * Any other variant gives a builder a Spliterator return type.
 */
package prironia

import builtins.BuiltinNames
import descriptors.CallableMember
import syrovik.JvmTypeMarker
import kotlin.jvm.internal.Lambda
import naming.DescriptorNames
import types.UnwrappedKotlinType

class TypeFilterLambda(arity: Int, val variant: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
	override fun invoke(input: Any?): Any? {
		when (variant) {
			0 -> {
				// A type with no declaration descriptor is not the target, and short names are
				// compared first so the full name is only built on a match.
				val classDescriptor = (input as UnwrappedKotlinType).constructor.declarationDescriptor ?: return false
				val name = classDescriptor.name
				val notSameType = name != BuiltinNames.targetFqName.shortName()
				if (notSameType) return false
				val fqName = DescriptorNames.fqNameOf(classDescriptor)
				return fqName == BuiltinNames.targetFqName
			}
			// Throws NullPointerException when the callable has no receiver parameter.
			1 -> return (input as CallableMember).receiverParameter!!.type
			2 -> return (input as CallableMember).returnType!!
			3 -> return (input as UnwrappedKotlinType) is JvmTypeMarker
			else -> {
				val builder = input as FunctionSignatureBuilder
				builder.setMethod("java/util/" + "Spliterator", DataMarkers.NOT_PLATFORM, DataMarkers.NOT_PLATFORM)
				return Unit
			}
		}
	}

	companion object {
		@JvmField
		val IS_TARGET_CLASS = TypeFilterLambda(1, 0)
		@JvmField
		val RECEIVER_TYPE = TypeFilterLambda(1, 1)
		@JvmField
		val RETURN_TYPE = TypeFilterLambda(1, 2)
		@JvmField
		val IS_JVM_TYPE_MARKER = TypeFilterLambda(1, 3)
	}
}
