package scheduling

import ad.InternalAdItem
import app.ads.vast.ListContent
import kotlin.time.DurationUnit

/**
 * The content time (seconds) at which [adItem] plays: "pre" is 0, "post" the end, "n%" that share of
 * [duration], and "hh:mm:ss(.mmm)" or plain seconds that time; null while the duration it needs is unknown
 * (null or -1.0, the callers' mark for it).
 */
fun resolveAdTime(adItem: InternalAdItem, contentDuration: Double?): Double? {
    val duration = contentDuration?.takeIf { it >= 0 }
    val position = adItem.position.trim()
    return when {
        position == "pre" -> 0.0
        position == "post" -> duration
        position.endsWith("%") -> duration?.let { it * position.dropLast(1).toDouble() / 100 }
        ':' in position -> ListContent.parseClockTime(position).toDouble(DurationUnit.SECONDS)
        else -> position.toDoubleOrNull()
    }
}
