/*
 * Serializable holder for a comment frame's fields; the four-argument constructor sets the type
 * tag to "ID3".
 */
package player.serializers

import kotlinx.serialization.Serializable

@Serializable
data class CommentFrameSurrogate(
    val language: String,
    val description: String,
    val text: String,
    val id: String?,
    val type: String,
) {
    constructor(
        language: String,
        description: String,
        text: String,
        id: String?,
    ) : this(language, description, text, id, "ID3")
}
