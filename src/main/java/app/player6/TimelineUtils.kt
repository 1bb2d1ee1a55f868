package app.player6

import P2.G_2
import app.util3.K_2
import app.util3.L_2
import app.util3.M_2
import app.util3.w_2
import java.util.NoSuchElementException

@JvmField
val SHARED_CACHE = A8.l(22)

fun getSourceId(w: w_2): String {
    // Throws instead of returning null, so callers may assume every window's item has a tag with a
    // source ID.
    return w.b?.f ?: throw NullPointerException("MediaItem has no source ID attached as a tag")
}

/**
 * Returns null when the period UID or its window index is not in this timeline.
 */
fun M_2.getSourceIdForPeriod(mediaPeriodId: G_2): String? {
    return getPeriod(this, mediaPeriodId.a)
        ?.let { getWindow2(this, it.c)?.c }
        ?.let { getSourceId(it) }
}

fun getManifestForSource(timeline: M_2, sourceId: String): D2.l? {
    return timeline.getRequiredWindow(sourceId).d as? D2.l
}

fun M_2.findWindowIndexForSource(sourceId: String): Pair<Int, L_2>? {
    // One window is reused for every index; the search stops at the first match, so the returned
    // window holds that match's data.
    val window = L_2()
    return (0 until o()).firstNotNullOfOrNull { index: Int ->
        n(index, window)
        if (getSourceId(window.c) == sourceId) index to window else null
    }
}

/**
 * Returns the Window relevant for a source. If the source is not found in the timeline, null is returned.
 */
fun M_2.findWindowForSource(source: String): L_2? {
    return findWindowIndexForSource(source)?.let { (_, window) -> window }
}

fun getPeriod(timeline: M_2, periodUid: Any): K_2? {
    // An index outside 0 until h(), such as -1 for an unknown UID, gives null rather than
    // throwing.
    return timeline.b(periodUid).let { if (it in 0..<timeline.h()) timeline.f(it, K_2(), false) else null }
}

fun getWindow2(timeline: M_2, i: Int): L_2? {
    return if (i in 0..<timeline.o()) timeline.m(i, L_2(), 0L) else null
}

fun L_2.isLive(): Boolean = i || (d == null && a())

/**
 * Returns the Window relevant for a source.
 *
 * @throws NoSuchElementException if the source is not found in the timeline
 *
 */
fun M_2.getRequiredWindow(sourceId: String): L_2 {
    return (findWindowForSource(sourceId)
        ?: throw NoSuchElementException("No ExoPlayer window found for source with ID $sourceId"))
}
