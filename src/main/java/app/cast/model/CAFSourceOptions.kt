/*
 * Holds two optional credential flags for a cast source; SourceOptionsSerializer reads and writes
 * it, and equality compares both flags.
 */
package app.cast.model

import kotlinx.serialization.Serializable

/**
 * The null constructor defaults agree with what SourceOptionsSerializer builds for absent
 * elements, so an empty object equals CAFSourceOptions().
 */
@Serializable(with = SourceOptionsSerializer::class)
class CAFSourceOptions(
    val withCredentials: Boolean? = null,
    val manifestWithCredentials: Boolean? = null,
) {
    companion object {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CAFSourceOptions) return false
        if (withCredentials != other.withCredentials) return false
        if (manifestWithCredentials != other.manifestWithCredentials) return false
        return true
    }

    override fun hashCode(): Int {
        var result = (withCredentials?.hashCode() ?: 0)
        // Combines the flags as 31 * h(withCredentials) + h(manifestWithCredentials), with a null
        // counting as 0; for (true, null) on the JVM that is 1231 * 31 = 38161.
        result = (result * 31 + (manifestWithCredentials?.hashCode() ?: 0))
        return result
    }

    override fun toString(): String {
        return "CAFSourceOptions(withCredentials=$withCredentials, manifestWithCredentials=$manifestWithCredentials)"
    }
}
