/*
 * Pairs a window's bounds with its insets as an immutable value, and equals, hashCode and toString
 * all use both fields.
 */
package app.window

import androidx.core.view.WindowInsetsCompat
import geometry.Bounds

class WindowMetricsData {
    constructor(bounds: Bounds, windowInsetsCompat: WindowInsetsCompat) {
        this.bounds = bounds
        this.windowInsetsCompat = windowInsetsCompat
    }
    open val bounds: Bounds
    open val windowInsetsCompat: WindowInsetsCompat
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass never equals a base
        // instance, even when both fields match.
        if (
            javaClass !=
                        other?.javaClass
        ) return false

        other as WindowMetricsData

        if (bounds !=
            other.bounds
        )
            return false
        if (
            windowInsetsCompat !=
                    other.windowInsetsCompat
        )
            return false

        return true
    }

    override fun hashCode(): Int {
        var result = bounds.hashCode()
        // The multiplier 31 combines both field hashes, so objects that are equal under equals
        // also get equal hash codes.
        result = 31 * result + windowInsetsCompat.hashCode()
        return result
    }

    override fun toString(): String = "WindowMetrics(" +
            " bounds=" + bounds +
            ", windowInsetsCompat=" + windowInsetsCompat +
            ")"

}
