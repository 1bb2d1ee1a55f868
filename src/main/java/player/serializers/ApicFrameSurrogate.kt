/*
 * Serializable data holder for the fields of an ID3 picture frame, with a constant type tag added
 * to every encoded form. pictureData is a ByteArray, so equals, hashCode and toString are
 * overridden to compare, hash and print the array's contents rather than its reference.
 */
package player.serializers

@kotlinx.serialization.Serializable
internal data class ApicFrameSurrogate(
    val mimeType: String,
    val description: String?,
    val pictureType: Int,
    val pictureData: ByteArray,
    val id: String?
) {
    // Fixed type tag; must be present when decoding
    @kotlinx.serialization.Required
    val type: String = "ID3"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApicFrameSurrogate) return false
        if (mimeType != other.mimeType) return false
        if (description != other.description) return false
        if (pictureType != other.pictureType) return false
        // contentEquals compares the arrays element by element. Using != on arrays would compare
        // only references, so two frames holding equal bytes in separate arrays would count as
        // different.
        if (!pictureData.contentEquals(other.pictureData)) return false
        if (id != other.id) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        var result = mimeType.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        // pictureType is an Int, so it is folded into the hash directly with no hashCode() call.
        result = 31 * result + pictureType
        result = 31 * result + pictureData.contentHashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApicFrameSurrogate(mimeType=$mimeType, description=$description, pictureType=$pictureType, pictureData=${pictureData.contentToString()}, id=$id, type=$type)"
    }

    companion object
}
