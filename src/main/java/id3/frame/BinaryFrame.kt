package id3.frame

/**
 * A frame of any other ID, kept as its raw payload.
 */
class BinaryFrame(
    frameId: String,
    val data: ByteArray,
) : Id3Frame(frameId) {
    /**
     * ID and payload must both match, with the payload compared byte by byte.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BinaryFrame) return false
        if (!super.equals(other)) return false

        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + data.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "BinaryFrame(frameId=$frameId, data=${data.contentToString()})"
    }
}
