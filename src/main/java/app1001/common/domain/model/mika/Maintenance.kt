/*
 * Holds a serializable maintenance record and answers whether maintenance is active, whether it is
 * full or partial, and which sections it affects. Maintenance is active only when enabled and the
 * mode is planned, unplanned or unexpected. Section checks compare normalized identifiers on both
 * sides. The time helpers pull the first clock time out of free text and show it in 12-hour form,
 * returning the text unchanged when nothing matches or parsing fails.
 */
package app1001.common.domain.model.mika

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.DateTimeParseException
import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * Maintenance configuration: mode, type and affected sections, plus display helpers for its times.
 */
@Serializable
data class Maintenance(
    val mode: String = "",
    val type: String = "",
    val enabled: Boolean = false,
    val endTime: String = "",
    val startTime: String = "",
    val sectionName: String = "",
    val affectedSections: List<String> = emptyList(),
    val expectedResumeTime: String = ""
) {
    /**
     * Example: "Back at 14:30:00" matches hour 14 and minute 30 with seconds dropped, parses as
     * "14:30" and yields "2:30 PM".
     */
    private fun toIraqiDisplayTime(input: String): String {
        val match = TIME_REGEX.find(input) ?: return input
        val rawTime = listOf("${match.groupValues[1]}:${match.groupValues[2]}", match.groupValues[3])
            .filter { it.isNotEmpty() }
            .joinToString(" ")
        val hasMeridiem = match.groupValues[3].isNotEmpty()

        return try {
            // A meridiem selects the case-insensitive 12-hour parser, so "13:00 PM" fails and the
            // original input is returned.
            val parser = if (hasMeridiem) TWELVE_HOUR_FORMATTER else TWENTY_FOUR_HOUR_FORMATTER
            LocalTime.parse(rawTime, parser).format(DISPLAY_TIME_FORMATTER)
        } catch (_: DateTimeParseException) {
            input
        }
    }

    fun isPlanned(): Boolean = mode == MODE_PLANNED

    fun isUnplanned(): Boolean = mode == MODE_UNPLANNED || mode == MODE_UNEXPECTED

    fun isMaintenanceEnabled(): Boolean = enabled && (isPlanned() || isUnplanned())

    fun isPartialMaintenanceEnabled(): Boolean {
        return isMaintenanceEnabled() && type == TYPE_PARTIAL
    }

    fun isFullMaintenanceEnabled(): Boolean {
        // Any active type other than "partial", including an empty one, counts as full.
        return isMaintenanceEnabled() && !isPartialMaintenanceEnabled()
    }

    // Lowercase, keep only letters and digits, drop a trailing "s".
    private fun toSectionIdentifier(input: String): String {
        return input
            .lowercase()
            .filter { it.isLetterOrDigit() }
            .removeSuffix("s")
    }

    /**
     * Example: affected section "Live TVs" and argument "live-tv" both normalize to "livetv" and
     * match.
     */
    fun affectsSection(vararg sectionIds: String): Boolean {
        if (!isPartialMaintenanceEnabled()) return false

        val partialSectionIds = affectedSections
            .map(::toSectionIdentifier)

        return sectionIds.any { sectionId ->
            val readerSectionId = toSectionIdentifier(sectionId)
            partialSectionIds.any { it == readerSectionId }
        }
    }

    /**
     * An end time stands in when the expected resume time is blank.
     */
    fun formattedExpectedResumeTime() = toIraqiDisplayTime(expectedResumeTime.ifBlank { endTime })

    fun formattedStartTime() = toIraqiDisplayTime(startTime)

    private companion object {
        const val MODE_PLANNED = "planned"
        const val MODE_UNPLANNED = "unplanned"
        const val MODE_UNEXPECTED = "unexpected"
        const val TYPE_PARTIAL = "partial"

        // Hours 0 to 23 are accepted, with an optional leading zero.
        val TIME_REGEX = Regex(
            pattern = """\b((?:0?\d|1[0-9]|2[0-3])):([0-5][0-9])(?::[0-5][0-9])?(?:\s*([AP]M))?\b""",
            option = RegexOption.IGNORE_CASE
        )
        val TWENTY_FOUR_HOUR_FORMATTER = DateTimeFormatter.ofPattern("H:mm", Locale.US)
        val TWELVE_HOUR_FORMATTER = DateTimeFormatterBuilder()
            .parseCaseInsensitive()
            .appendPattern("h:mm a")
            .toFormatter(Locale.US)
        val DISPLAY_TIME_FORMATTER = DateTimeFormatter.ofPattern("h:mm a", Locale.US)
    }
}
