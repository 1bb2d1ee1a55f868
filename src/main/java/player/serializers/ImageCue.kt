/*
 * Holds a serializable image cue with start and end times, a Uri that needs a contextual
 * serializer, text, and a rectangle whose four edges default to -1.
 */
package player.serializers

import android.net.Uri
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class ImageCue private constructor(
    val startTime: Double,
    val endTime: Double,
    @Contextual val uri: Uri,
    val text: String
) {

        /**
         * These body properties have initializers, so the generated serializer treats them as
         * optional fields that take -1 when absent from the input.
         */
        var left: Int = -1
        var top: Int = -1
        var right: Int = -1
        var bottom: Int = -1

        /**
         * Public way to build a cue, since the primary constructor is private; it sets the edges
         * after that constructor runs, so an edge of 0 is kept while -20 becomes -1.
         */
        constructor(
            startTime: Double,
            endTime: Double,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            uri: Uri,
            text: String
        ) : this(startTime, endTime, uri, text) {
            // Negative coordinates are stored as -1
            this.left = if (left >= 0) left else -1
            this.top = if (top >= 0) top else -1
            this.right = if (right >= 0) right else -1
            this.bottom = if (bottom >= 0) bottom else -1
        }
}
