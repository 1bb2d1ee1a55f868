/*
 * Wraps a simple type as its definitely-not-null form, forwarding to a delegate and reporting
 * itself as never marked nullable. Rebuilding with new attributes or a new delegate keeps the
 * wrapper. Asking for a nullable version drops the wrapper and returns the nullable delegate.
 * handle makes a replacement type non-nullable and keeps the definitely-not-null wrapper where the
 * input had it.
 */
package prironia

import types.AdConfig
import types.DelegatingSimpleType
import types.EnhancedTypes
import app.core.FlexibleType
import app.core.PaymentEventHandler
import types.SimpleKotlinType
import types.TypeAttributes
import types.TypeFactory
import types.TypeUtils
import types.UnwrappedKotlinType

class DefinitelyNotNullType(
	private val delegate: SimpleKotlinType
) : DelegatingSimpleType(), PaymentEventHandler {
	override fun getDelegate(): SimpleKotlinType = delegate

	override fun replaceDelegate(newDelegate: SimpleKotlinType): DelegatingSimpleType = DefinitelyNotNullType(newDelegate)

	/**
	 * Types that are neither nullable nor definitely-not-null come back unchanged. A flexible type
	 * has both bounds treated alike and is rebuilt with its original enhancement, and any other
	 * kind throws IllegalStateException.
	 */
	override fun handle(replacement: AdConfig): UnwrappedKotlinType {
		val type = replacement.unwrap()
		if (!TypeUtils.isDefinitelyNotNullType(type) && !TypeUtils.isNullableType(type)) {
			return type
		}
		var r: UnwrappedKotlinType? = null
		when {
			type is SimpleKotlinType -> {
				val tmp = type.makeNullableAsSpecified(false)
				r = if (TypeUtils.isDefinitelyNotNullType(type)) {
					DefinitelyNotNullType(tmp)
				} else {
					tmp
				}
			}
			type is FlexibleType -> {
				val lower = type.lowerBound
				val upper = type.upperBound
				val tmp1 = lower.makeNullableAsSpecified(false)
				val tmp2: SimpleKotlinType = if (TypeUtils.isDefinitelyNotNullType(lower)) DefinitelyNotNullType(tmp1) else tmp1
				val tmp3 = upper.makeNullableAsSpecified(false)
				val tmp4: SimpleKotlinType = if (TypeUtils.isDefinitelyNotNullType(upper)) DefinitelyNotNullType(tmp3) else tmp3
				r = EnhancedTypes.wrap(
					TypeFactory.flexible(tmp2, tmp4),
					EnhancedTypes.enhancementOf(type)
				)
			}
			else -> throw IllegalStateException("Incorrect type: $type")
		}
		// Both non-throwing branches assign r, so this never fails.
		return r!!
	}

	override val isActive: Boolean = true

	override val isMarkedNullable: Boolean = false

	override fun replaceAttributes(newAttributes: TypeAttributes): UnwrappedKotlinType = DefinitelyNotNullType(delegate.withAttributes(newAttributes))

	override fun makeNullableAsSpecified(newnullability: Boolean): SimpleKotlinType = if (newnullability) delegate.makeNullableAsSpecified(true) else this

	override fun withAttributes(newAttributes: TypeAttributes): SimpleKotlinType {
		return DefinitelyNotNullType(delegate.withAttributes(newAttributes))
	}
}
