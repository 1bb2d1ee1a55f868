/*
 * Carries an ID3 general encapsulated object: MIME type, file name, description and the raw
 * embedded bytes, compared by value.
 */
package id3.frame

/**
 * GEOB (General encapsulated object)
 */
class GeobFrame(
    val mimeType: String,
    val filename: String,
    val description: String,
    val data: ByteArray,
) : Id3Frame("GEOB") {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeobFrame) return false
        if (!super.equals(other)) return false

        if (mimeType != other.mimeType) return false
        if (filename != other.filename) return false
        if (description != other.description) return false
        // The payload is compared by content, so equality does not depend on array identity.
        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Combines the base hash with each field in the same order equals checks them, hashing the
     * payload by content.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + filename.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }

    override fun toString(): String {
        // Prints every payload byte, so large objects produce long strings.
        return "GeobFrame(mimeType=$mimeType, filename=$filename, description=$description, data=${data.contentToString()})"
    }

}
