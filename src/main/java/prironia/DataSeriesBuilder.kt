/*
 * Collects a signature: a list of typed entries with optional positional markers, and a return
 * type that starts as V without markers; setMethod and setReturnType overwrite it, so the last
 * call wins.
 */
package prironia

import androidx.dynamicanimation.animation.h_2
import primitives.JvmPrimitiveType

class FunctionSignatureBuilder(delegate: h_2, val name: String) {
	val methods: ArrayList<Pair<String, Phase?>> = ArrayList()
	var returnType: Pair<String, Phase?> = Pair("V", null)

	fun addMethod(type: String, vararg delegate: TrackerConfig) {
		// Markers (A, B) become Phase({0: A, 1: B}); with no markers the entry gets null.
		val info = if (delegate.isNotEmpty()) Phase(delegate.withIndex().associateBy({ it.index }, { it.value })) else null
		methods.add(Pair(type, info))
	}

	fun setMethod(type: String, vararg delegate: TrackerConfig) {
		returnType = Pair(type, Phase(delegate.withIndex().associateBy({ it.index }, { it.value })))
	}

	fun setReturnType(type: JvmPrimitiveType) {
		returnType = Pair(type.desc, null)
	}
}
