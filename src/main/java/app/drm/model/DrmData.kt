/*
 * Pairs DRM bytes with their DrmType, compared by byte content.
 */
package app.drm.model

data class DrmData(val data: ByteArray, val type: DrmType) {
    /**
     * Generated data class methods compare arrays by reference, so equals and hashCode both use
     * array content instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as DrmData

        if (!data.contentEquals(other.data)) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
