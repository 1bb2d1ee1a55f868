/*
 * Models an authorization header carrying one token68 value, rendered as scheme, space, token.
 */
package authheader

import app.errors.MessageArgumentException

/**
 * Letters, digits or -._~+/, followed only by trailing = signs: abc== matches, a=b does not.
 */
private val token68Pattern = Regex("[A-Za-z0-9\\-._~+/]+=*")

class Token68AuthHeader(
	scheme: String,
	val token68: String
) : AuthHeader(scheme) {

	init {
		// A value not matching the token68 pattern fails construction.
		if (!token68Pattern.matches(token68))
			throw MessageArgumentException("Invalid blob value: it should be token68")
	}

	override fun toHeaderValue(): String {
		return "$scheme $token68"
	}

	// Scheme and token both compare ignoring case, so hashCode lowercases both.
	override fun equals(other: Any?): Boolean {
		return (other is Token68AuthHeader) &&
			other.scheme.equals(scheme, ignoreCase = true) &&
			other.token68.equals(token68, ignoreCase = true)
	}

	override fun hashCode(): Int {
		return arrayOf(scheme.lowercase(), token68.lowercase()).toList().hashCode()
	}
}
