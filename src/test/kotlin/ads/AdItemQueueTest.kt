/*
 * Drives an AdItemQueue that shares a main-looper EventEmitter. Items added out of order must come
 * out sorted by their position resolved against the content length, with one AdScheduled event per
 * add. An item whose status turns to ERROR must leave the queue.
 */
package ads

import ad.InternalAdItem
import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import eventbus.EventEmitter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The ad schedule keeps its items in play order around the content, and drops an ad that fails. */
@RunWith(RobolectricTestRunner::class)
class AdItemQueueTest {
    private val emitter = EventEmitter(Handler(Looper.getMainLooper()))
    private val queue = AdItemQueue(emitter)
    /**
     * Wraps a position string (pre, post, a percentage, plain seconds or HH:MM:SS.mmm) in a
     * Bitmovin-sourced item with no ads.
     */
    private fun item(position: String) = ScheduledAdItem(InternalAdItem(listOf<Any>(), position), AdSourceType.Bitmovin)

    @Test
    fun itemsPlayInOrderForTheContentDuration() {
        val scheduled = mutableListOf<Int>()
        emitter.subscribe(PlayerEvent.AdScheduled::class) { scheduled.add((it as PlayerEvent.AdScheduled).numberOfAds) }
        val post = item("post")
        val half = item("50%")
        val pre = item("pre")
        val clock = item("00:00:10.500")
        // Content of 120 s: the half-way break plays at 60 s, after the one at 10.5 s.
        queue.playhead.seekTime = 120.0
        // They are added as post, 50%, pre, 10.5 s and come out as pre, 10.5 s, 60 s, post.
        listOf(post, half, pre, clock).forEach(queue::addAdItem)
        assertEquals(listOf(pre, clock, half, post), queue.adItemsState.value)
        assertEquals(60.0, half.getResolvedTime(120.0), 0.0)
        shadowOf(Looper.getMainLooper()).idle()
        // Each add emits the count scheduled so far, and these events arrive only after the looper
        // is idled.
        assertEquals(listOf(1, 2, 3, 4), scheduled)
    }

    @Test
    fun failedAdLeavesTheSchedule() {
        val pre = item("pre")
        val mid = item("30")
        queue.addAdItem(pre)
        queue.addAdItem(mid)
        val seen = mutableListOf<AdBreakStatus>()
        mid.addStatusListener { _, status -> seen.add(status) }
        mid.status = AdBreakStatus.LOADING
        // The repeated LOADING is not reported again, so listeners see changes only.
        mid.status = AdBreakStatus.LOADING
        mid.status = AdBreakStatus.ERROR
        assertEquals(listOf(AdBreakStatus.LOADING, AdBreakStatus.ERROR), seen)
        // The failed item is removed, leaving only the pre-roll.
        assertEquals(listOf(pre), queue.adItemsState.value)
    }
}
