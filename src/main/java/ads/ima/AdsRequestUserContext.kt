/*
 * Pairs a scheduled ad item with the wall-clock milliseconds at which the context was created,
 * unless a time is passed in.
 */
package ads.ima

import ads.ScheduledAdItem

internal data class AdsRequestUserContext(
    val scheduledAdItem: ScheduledAdItem,
    val requestStartTime: Long = System.currentTimeMillis()
)
