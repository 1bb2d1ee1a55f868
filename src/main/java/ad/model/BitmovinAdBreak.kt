/*
 * Data-class AdBreak whose ads field is a mutable ArrayList, so its equality and hash change when
 * the list changes.
 */
package ad.model

import ad.AdBreak
import app.advertising.AdItem2

internal data class BitmovinAdBreak(
    override val id: String,
    override val scheduleTime: Double,
    override val replaceContentDuration: Double?,
    override val ads: ArrayList<AdItem2>,
    val adBuffet: TrackerConfig,
) : AdBreak
