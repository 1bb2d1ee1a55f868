/*
 * Success result holding the loaded bytes, compared and hashed by array content.
 */
package media.thumbnail

data class ThumbnailLoaderSuccess(val data: ByteArray) : LoaderResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ThumbnailLoaderSuccess

        // Arrays compare by identity by default, so contentEquals makes results with equal bytes
        // equal.
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }

    override fun toString(): String = "Success(data=${data.contentToString()})"
}
