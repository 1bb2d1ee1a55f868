/*
 * Applies a fixed string to the argument of invoke in one of several ways chosen by variant. It
 * can record signature entries on a FunctionSignatureBuilder, store the string as a PluginSettings
 * value, or set a SemanticsTarget description and role. Each call mutates the argument and yields
 * Unit.
 */
package prironia

import config.PluginSettings
import kotlin.jvm.internal.Lambda
import primitives.JvmPrimitiveType
import semantics.SemanticsProps
import semantics.SemanticsTarget

// Each variant treats the argument as a different receiver type.
class AnalyticsStringEvent(val text: String, val variant: Int) : Lambda<Any?>(1), (Any?) -> Any? {
	/**
	 * A variant with no branch here, such as 11 to 22, does nothing and still returns Unit; an
	 * argument of the wrong type fails the cast with ClassCastException.
	 */
	override fun invoke(p1: Any?): Any? {
		when (variant) {
			0 -> {
				// Variants 0 to 10 expect a FunctionSignatureBuilder, 23 PluginSettings, 24 a
				// SemanticsTarget (11 to 22, the EventBuilder ones, are app.analytics4.AnalyticsStringEvent).
				val builder = p1 as FunctionSignatureBuilder
				// addMethod appends one entry of type text to the builder's methods, with its
				// three markers stored under indexes 0 to 2.
				builder.addMethod(text, DataMarkers.NOT_PLATFORM, DataMarkers.NOT_PLATFORM, DataMarkers.NOT_PLATFORM)
			}
			1 -> {
				// Variants 1 and 2 run the same steps: two parameter entries, then setMethod
				// replaces the return type with text marked NULLABLE.
				val builder = p1 as FunctionSignatureBuilder
				builder.addMethod(text, DataMarkers.NOT_PLATFORM)
				builder.addMethod(text, DataMarkers.NOT_PLATFORM)
				builder.setMethod(text, DataMarkers.NULLABLE)
			}
			2 -> {
				val builder = p1 as FunctionSignatureBuilder
				builder.addMethod(text, DataMarkers.NOT_PLATFORM)
				builder.addMethod(text, DataMarkers.NOT_PLATFORM)
				builder.setMethod(text, DataMarkers.NULLABLE)
			}
			3 -> {
				val builder = p1 as FunctionSignatureBuilder
				builder.addMethod(text, DataMarkers.NOT_PLATFORM)
				builder.addMethod(text, DataMarkers.NOT_PLATFORM)
				builder.addMethod(text, DataMarkers.NOT_PLATFORM)
				// setReturnType stores the primitive's descriptor with no marker data.
				builder.setReturnType(JvmPrimitiveType.BOOLEAN)
			}
			4 -> {
				val builder = p1 as FunctionSignatureBuilder
				builder.addMethod(text, DataMarkers.NOT_PLATFORM, DataMarkers.NOT_PLATFORM, DataMarkers.NOT_PLATFORM, DataMarkers.NOT_PLATFORM)
			}
			5 -> {
				val builder = p1 as FunctionSignatureBuilder
				// setMethod overwrites any earlier return type rather than adding an entry.
				builder.setMethod(text, DataMarkers.NOT_PLATFORM, DataMarkers.NOT_NULLABLE)
			}
			6 -> {
				val builder = p1 as FunctionSignatureBuilder
				builder.setMethod(text, DataMarkers.NOT_NULLABLE)
			}
			7 -> {
				val builder = p1 as FunctionSignatureBuilder
				builder.addMethod(text, DataMarkers.NOT_PLATFORM, DataMarkers.NOT_NULLABLE)
			}
			8 -> {
				val builder = p1 as FunctionSignatureBuilder
				builder.setMethod(text, DataMarkers.NULLABLE)
			}
			9 -> {
				val builder = p1 as FunctionSignatureBuilder
				builder.addMethod(text, DataMarkers.NOT_PLATFORM)
				builder.setReturnType(JvmPrimitiveType.BOOLEAN)
			}
			10 -> {
				val builder = p1 as FunctionSignatureBuilder
				builder.addMethod(text, DataMarkers.NOT_PLATFORM)
				builder.addMethod(text, DataMarkers.NOT_PLATFORM)
				builder.setReturnType(JvmPrimitiveType.BOOLEAN)
			}
			23 -> {
				val settings = p1 as PluginSettings
				settings.value = text
			}
			24 -> {
				val target = p1 as SemanticsTarget
				SemanticsProps.setDescription(target, text)
				SemanticsProps.setRole(target, 5)
			}
		}
		return Unit
	}
}
