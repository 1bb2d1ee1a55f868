/*
 * Carries an ID3 comment frame with a language code, a short description and the comment text.
 */
package id3.frame

/**
 * COMM (Comments)
 */
class CommentFrame(
    val language: String,
    val description: String,
    val text: String,
) : Id3Frame("COMM") {
    /**
     * Equality rests on language, description and text alone, without calling the base check. The
     * type test already fixes the frame id at COMM.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommentFrame) return false

        if (language != other.language) return false
        if (description != other.description) return false
        if (text != other.text) return false

        return true
    }

    /**
     * Starts from language rather than the base hash, matching equals, which also leaves the base
     * class out.
     */
    override fun hashCode(): Int {
        var result = language.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        return "CommentFrame(language=$language, description=$description, text=$text)"
    }
}
