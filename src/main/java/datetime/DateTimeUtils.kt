package datetime

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit

/**
 * Date-time helpers for subscription dates; all times are read and compared in UTC.
 */
object DateTimeUtils {

    /**
     * Reads an ISO date-time such as "2023-12-31T23:59:59Z" (or one without offset, taken as
     * UTC); throws DateTimeParseException when the text is neither.
     */
    fun parseDateTime(value: String): LocalDateTime =
        try {
            OffsetDateTime.parse(value).withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime()
        } catch (e: DateTimeParseException) {
            LocalDateTime.parse(value)
        }

    fun now(): LocalDateTime = LocalDateTime.now(ZoneOffset.UTC)

    /**
     * Whole days from start to end, negative when end is earlier.
     */
    fun daysBetween(start: LocalDateTime, end: LocalDateTime): Int =
        ChronoUnit.DAYS.between(start, end).toInt()

    /**
     * True from start (inclusive) until end (exclusive).
     */
    fun isBetween(date: LocalDateTime, start: LocalDateTime, end: LocalDateTime): Boolean =
        !date.isBefore(start) && date.isBefore(end)
}
