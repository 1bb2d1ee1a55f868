/*
 * Carries an ID3 text frame with a caller-supplied frame id, an optional description and a value.
 * Equality also requires the same frame id, checked through the base class.
 */
package id3.frame

class TextFrame(
    frameId: String,
    val description: String?,
    val value: String,
) : Id3Frame(frameId) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFrame) return false
        if (!super.equals(other)) return false

        if (description != other.description) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null description hashes as 0.
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + value.hashCode()
        return result
    }
}
