/*
 * Carries an ID3 private frame: an owner identifier string and opaque bytes, compared by value.
 */
package id3.frame

/**
 * PRIV (Private frame)
 */
class PrivFrame(
    val owner: String,
    val privateData: ByteArray,
) : Id3Frame("PRIV") {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrivFrame) return false
        if (!super.equals(other)) return false

        if (owner != other.owner) return false
        // The bytes are compared by content, so equal payloads in distinct arrays still match.
        if (!privateData.contentEquals(other.privateData)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + owner.hashCode()
        result = 31 * result + privateData.contentHashCode()
        return result
    }

    override fun toString(): String {
        // Every byte is printed, so the string grows with the payload.
        return "PrivFrame(owner=$owner, privateData=${privateData.contentToString()})"
    }
}
