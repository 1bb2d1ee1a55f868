/*
 * Converts an AdTimed config into an AdBreak by first resetting every field to a neutral default,
 * then filling in what the config's runtime type provides. Only AdMediaFile configs set id, items
 * and duration, and only those that are also CountedSource add position, count, tag type and url.
 */
package ads.config

import adbreak.AdBreak
import adbreak.AdBreakItem
import adbreak.AdBreakPosition
import adbreak.AdBreakTagType
import adutil.AdItemCopier
import analytics.AnalyticsEventName
import app.advertising.AdMediaFile
import app.advertising.AdTagType
import app.advertising.AdTimed
import app.source.CountedSource

/**
 * use this to convert between the sdk source to an app ad break one
 */
object AdBreakMapper {

    // decides whether a position string marks a mid roll
    private val positionChecker: AnalyticsEventName by lazy { AnalyticsEventName() }

    fun toAdBreak(adConfig: AdTimed): AdBreak {
        // even if its not available the break still exists so its id is
        //  - notset

        val items: MutableList<AdBreakItem> = mutableListOf()
        // Because of these defaults, a config that is not an AdMediaFile yields a break with no
        // items and a count of 0.
        return AdBreak().also { adBreak ->
            adBreak.id = "notset"
            adBreak.ads = items
            adBreak.position = null
            adBreak.durationMs = null
            adBreak.offsetMs = null
            adBreak.type = null
            adBreak.url = null
            adBreak.count = 0

            val seconds = adConfig.offset?.toLong()
            // The offset is scaled to milliseconds, so 30 becomes 30000; a null offset keeps
            // offsetMs null.
            adBreak.offsetMs = seconds?.let { it * 1000L }

            if (adConfig is AdMediaFile) {
                // Each tracker is copied into a fresh AdBreakItem, replacing the empty list set
                // above.
                val trackers = adConfig.trackers.map { item ->
                    AdBreakItem().also {
                        AdItemCopier.copyInto(it, item)
                    }
                }
                adBreak.id = adConfig.id
                adBreak.ads = trackers
                adBreak.durationMs = adConfig.duration.toLong() * 1000

                if (adConfig is CountedSource) {

                    // Exact pre and post values are tested before the mid-roll check; anything
                    // unmatched leaves position null.
                    adBreak.position = when {
                        adConfig.position == "pre" -> AdBreakPosition.PRE
                        adConfig.position == "post" -> AdBreakPosition.POST
                        positionChecker.isMidPosition(adConfig.position) -> AdBreakPosition.MID
                        else -> null
                    }
                    adBreak.count = adConfig.count?.toLong() ?: 0
                    adBreak.type = when {
                        // Tag types are compared by identity, and anything besides Vast and Vmap
                        // maps to UNKNOWN.
                        adConfig.tag.type === AdTagType.Vast -> AdBreakTagType.VAST
                        adConfig.tag.type === AdTagType.Vmap -> AdBreakTagType.VMAP
                        else -> AdBreakTagType.UNKNOWN
                    }
                    adBreak.url = adConfig.tag.url
                }
            }
        }
    }
}
