/*
 * Turns raw loader times into source times for one source: resolveTime maps the end and unset
 * markers, and adjustForPeriod adds the period and window offsets from a snapshot.
 */
package app.playback

import E9.SourceStateStore
import E9.getDurationSeconds
import N8.LoaderFactory
import app.playback3.PlaybackUtils

internal class SourceBufferPositionTranslator(
    val sourceId: String,
    val sourceStore: SourceStateStore,
    val loaderFactory: LoaderFactory
) {
    companion object {
        /**
         * Returns input unchanged unless usePeriodOffset is set; otherwise, for example, input
         * 2000 with period offset 3 and window offset 1 gives 2000 + 3000 + 1000 = 6000.
         */
        fun adjustForPeriod(input: Long, snapshot: PositionSnapshot): Long {
            if (!snapshot.usePeriodOffset) {
                return input
            }

            return input +
                    (snapshot.periodOffsetSec * 1000) +
                    (snapshot.windowOffsetSec * 1000)
        }
    }

    // Long.MIN_VALUE marks the end of the source, -9223372036854775807 an unset time
    fun resolveTime(input: Long): Long? {
        return if (input == Long.MIN_VALUE) {
            // Null when the store knows no duration, so the range bound stays unresolved.
            getDurationSeconds(sourceStore.getSourceState())?.let { PlaybackUtils.toMicros(it) }
        } else if (input == -9223372036854775807L) {
            null
        } else {
            input
        }
    }
}
