package app.ads.vast

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * The time offset of an ad break as VMAP writes it: "start", "end", a clock time "hh:mm:ss(.mmm)",
 * a percentage "n%" of the content, or a position "#n" among the breaks.
 */
sealed class ListContent {
    object Start : ListContent()

    object End : ListContent()

    data class Position(val offset: Duration) : ListContent()

    data class Percentage(val percent: Double) : ListContent()

    data class Index(val position: Int) : ListContent()

    companion object {
        /** Reads a timeOffset value; throws IllegalArgumentException when it has none of the forms. */
        fun parse(value: String): ListContent {
            val text = value.trim()
            return when {
                text == "start" -> Start
                text == "end" -> End
                text.endsWith("%") -> Percentage(text.dropLast(1).toDouble())
                text.startsWith("#") -> Index(text.drop(1).toInt())
                else -> Position(parseClockTime(text))
            }
        }

        /** Reads "hh:mm:ss" or "hh:mm:ss.mmm". */
        fun parseClockTime(text: String): Duration {
            val parts = text.trim().split(":")
            require(parts.size == 3) { "Not a clock time: $text" }
            val hours = parts[0].toLong()
            val minutes = parts[1].toLong()
            val seconds = parts[2].toDouble()
            return (hours * 3_600_000 + minutes * 60_000).milliseconds + (seconds * 1000).toLong().milliseconds
        }
    }
}
