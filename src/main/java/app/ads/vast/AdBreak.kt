/*
 * Holds one ad break's offsets, allowed types, ad source, tracking events and extensions.
 */
package app.ads.vast

import kotlin.time.Duration

data class AdBreak(
    val timeOffset: ListContent,
    val allowedBreakTypes: ArrayList<Any>,
    val breakId: String?,
    val repeatOffset: Duration?,
    val source: AdSource?,
    val trackingEvents: List<Tracking>,
    val extensions: ArrayList<Extension>
)
