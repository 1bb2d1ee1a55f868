/*
 * Scores a thumbnail's time span against a fixed target time, returning 0, 1 or -1 by where the
 * target falls.
 */
package media.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail as AdBreak
import kotlin.jvm.functions.Function1 as ValueCallback2

internal class DoubleRangeComparator(private val targetTime: Double) : ValueCallback2<AdBreak, Int> {
    override fun invoke(range: AdBreak): Int {
        return when {
            // Both bounds are inclusive, so target 5.0 against span 5.0..10.0 yields 0.
            range.start <= targetTime && range.end >= targetTime -> 0
            range.start > targetTime -> 1
            else -> -1
        }
    }
}
