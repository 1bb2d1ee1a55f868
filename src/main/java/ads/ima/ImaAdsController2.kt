package ads.ima

import ads.AdBreakStatus
import ads.ScheduledAdItem

/**
 * The IMA side of a VMAP break that a scheduled item reports to (written from ScheduledAdItem, its one
 * caller): an item that turns active stops the break from advancing ([canAdvance]) and waits in
 * [vmapJobs] until [resumeBreak] starts it.
 */
internal class ImaAdsController2 {
    var canAdvance = true
    val vmapJobs = ArrayList<ScheduledAdItem>()

    fun resumeBreak() {
        vmapJobs.forEach { it.status = AdBreakStatus.PLAYING }
        vmapJobs.clear()
    }
}
