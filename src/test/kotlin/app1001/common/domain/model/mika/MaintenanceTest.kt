/*
 * Checks how Maintenance formats its times and when it counts as enabled.
 */
package app1001.common.domain.model.mika

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class MaintenanceTest {
    @Test
    fun resumeTimeIsShownAsTwelveHourClockFallingBackToEndTime() {
        // The time is found inside surrounding text and shown on a 12-hour clock. A blank resume
        // time falls back to endTime, and an unreadable start time is returned as given.
        assertEquals("2:05 PM", Maintenance(expectedResumeTime = "back at 14:05").formattedExpectedResumeTime())
        assertEquals("9:30 AM", Maintenance(expectedResumeTime = " ", endTime = "09:30 am").formattedExpectedResumeTime())
        assertEquals("tomorrow", Maintenance(startTime = "tomorrow").formattedStartTime())
    }

    @Test
    fun disabledOrUnknownModeIsNoMaintenance() {
        assertFalse(Maintenance(mode = "planned", enabled = false).isMaintenanceEnabled())
        // Mode matching is case-sensitive: Planned with a capital letter is not maintenance.
        assertFalse(Maintenance(mode = "Planned", enabled = true).isMaintenanceEnabled())
        assertFalse(Maintenance(mode = "planned", type = "partial", enabled = true, affectedSections = listOf("Videos")).affectsSection())
    }
}
