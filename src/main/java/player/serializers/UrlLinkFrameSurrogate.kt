/*
 * Holds a serializable ID3 URL link frame. A three-argument constructor fixes type to "ID3", and
 * equals and hashCode compare all four fields.
 */
package player.serializers

import kotlinx.serialization.Serializable

@Serializable
data class UrlLinkFrameSurrogate(
	val description: String?,
	val url: String,
	val id: String,
	val type: String,
) {
	/**
	 * Callers that omit type get "ID3", matching the surrogates that carry a fixed type.
	 */
	constructor(description: String?, url: String, id: String) : this(description, url, id, "ID3")

	override fun equals(other: Any?): Boolean {
		return when {
			this === other -> true
			other !is UrlLinkFrameSurrogate -> false
			description != other.description -> false
			url != other.url -> false
			id != other.id -> false
			type != other.type -> false
			else -> true
		}
	}

	override fun hashCode(): Int {
		// A null description contributes 0. The other fields are mixed in with the usual
		// multiplier of 31, consistent with equals.
		var result = description?.hashCode() ?: 0
		result = 31 * result + url.hashCode()
		result = 31 * result + id.hashCode()
		result = 31 * result + type.hashCode()
		return result
	}
}
