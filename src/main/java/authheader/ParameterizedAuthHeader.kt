/*
 * Models an authorization header made of a scheme plus named parameters, and rejects any parameter
 * name that fails ResourceHandle.tokenPattern at construction. With parameters, the header value
 * is the scheme, a space, then each rendered parameter joined by a comma and space.
 */
package authheader

import app.errors.MessageArgumentException
import headers.ParameterValue

class ParameterizedAuthHeader(
	scheme: String,
	val encoding: Int,
	val parameters: List<ParameterValue>
) : AuthHeader(scheme) {

	init {
		parameters.forEach {
			if (!ResourceHandle.tokenPattern.matches(it.name))
				throw MessageArgumentException("Parameter name should be a token")
		}
	}

	override fun toHeaderValue(): String {
		return if (parameters.isEmpty())
			scheme
		else {
			val parameterValues = parameters.joinToString(", ", "$scheme ") {
				renderParameter(it, encoding)
			}
			parameterValues
		}
	}

	override fun equals(other: Any?): Boolean {
		return (other is ParameterizedAuthHeader) &&
			other.scheme.equals(scheme, ignoreCase = true) &&
			other.parameters == parameters

	}

	/**
	 * Lowercasing the scheme keeps the hash consistent with the case-insensitive equals.
	 */
	override fun hashCode(): Int {
		return arrayOf(scheme.lowercase(), parameters).toList().hashCode()
	}
}
