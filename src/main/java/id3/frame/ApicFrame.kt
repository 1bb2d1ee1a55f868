/*
 * Carries an ID3 attached-picture frame: MIME type, optional description, picture type code and
 * raw image bytes, compared by value.
 */
package id3.frame

/**
 * APIC (Attached picture)
 */
class ApicFrame(
    val mimeType: String,
    val description: String?,
    val pictureType: Int,
    val pictureData: ByteArray,
) : Id3Frame("APIC") {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApicFrame) return false
        if (!super.equals(other)) return false

        if (mimeType != other.mimeType) return false
        if (description != other.description) return false
        if (pictureType != other.pictureType) return false
        // The bytes are compared by content, so two frames holding the same picture in distinct
        // arrays are equal.
        if (!pictureData.contentEquals(other.pictureData)) return false

        return true
    }

    /**
     * Mirrors equals field by field, with content hashing for the bytes and 0 for a null
     * description, so equal frames hash alike.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + mimeType.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + pictureType
        result = 31 * result + pictureData.contentHashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints every byte, so the string grows with the image size.
        return "ApicFrame(mimeType=$mimeType, description=$description, pictureType=$pictureType, pictureData=${pictureData.contentToString()})"
    }
}
