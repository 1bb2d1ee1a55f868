/*
 * Carries an ID3 URL frame with a caller-given id, an optional description and the link text.
 * Frames match only when the id, description and url all match.
 */
package id3.frame

class UrlFrame(
    frameId: String,
    val description: String?,
    val url: String,
) : Id3Frame(frameId) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UrlFrame) return false
        if (!super.equals(other)) return false

        if (description != other.description) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null description contributes 0, consistent with equals treating two null descriptions
        // as equal.
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + url.hashCode()
        return result
    }
}
