/*
 * Holds the mutable scroll state of a lazy list: first visible index and offset, the latest layout
 * result, scrollability flags and one pending prefetch. Scroll requests first wait for the first
 * layout, then run through a DefaultScrollableState whose deltas go to ScrollDeltaHandler.
 * Measurement feeds results back through applyMeasureResult, which publishes them and moves the
 * saved position, while notifyPrefetch asks for the item just past the visible edge in the scroll
 * direction. Once a lookahead result has been applied, hasPendingScroll stays set and later
 * main-pass results are parked in layoutInfoState instead of being applied.
 */
package app.lazylist

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.DefaultScrollableState
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.layout.b_2
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.LayoutNode
import app.callbacks.RemeasureHandle
import app.callbacks.RemeasureState
import app.handlers.ScrollDeltaHandler
import app.interaction.InteractionTracker
import app.lazylayout.AwaitFirstLayout
import app.lazylayout.BeyondBoundsInfo
import app.lazylayout.PinnedItemList
import app.lazylayout.PrefetchRequest
import app.lazylayout.ScopeInvalidator
import app.lazylayout.ScrollToItem
import app.state.StatePolicies
import app.support.util.AppUtils2
import app.util.Preconditions

class LazyListState(
    firstVisibleItemIndex: Int,
    firstVisibleItemScrollOffset: Int
) : ScrollableState {

    /**
     * An index of -1 marks "no prefetch pending"; applyMeasureResult skips its stale check for it,
     * and notifyPrefetch compares against it.
     */
    internal val prefetchState = PrefetchState().apply { index = -1 }
    internal val scrollPosition = ScrollPosition(firstVisibleItemIndex, firstVisibleItemScrollOffset, 0)
    /**
     * Starts as the empty content state and is replaced by every applied measure result; being
     * snapshot state, readers of layoutInfo are notified of each replacement.
     */
    private val layoutInfoHolder = mutableStateOf<CastEvent>(ContentState.empty, StatePolicies.layoutPolicy)
    internal val interactionSource = InteractionTracker()
    private val scrollableState = DefaultScrollableState(ScrollDeltaHandler(this, 11))
    internal val canPrefetch = true
    internal val remeasurementModifier = RemeasurementHook(this, 0)
    private val awaitLayoutModifier = AwaitFirstLayout()
    private val lazyListMeasure = b_2()
    internal val beyondBoundsInfo = BeyondBoundsInfo(0)
    private val scrollToItemState = ScrollToItem(SwitchLambda(this, firstVisibleItemIndex, 0))
    private val remeasureHandle = RemeasureHandle(this, 10)
    internal val pinnedItems = PinnedItemList()
    internal val placementScopeInvalidator = ScopeInvalidator.create()
    private val canScrollForwardState = mutableStateOf(false)
    private val canScrollBackwardState = mutableStateOf(false)
    internal val measurementScopeInvalidator = ScopeInvalidator.create()
    private val remeasureState = RemeasureState(11)
    internal var layoutNode: LayoutNode? = null
    /**
     * Reduced by each applied result's consumedScroll.
     */
    internal var scrollOffsetRemainder: Float = 0f
    internal var hasPendingScroll: Boolean = false
    internal var layoutInfoState: CastEvent? = null

    override val isScrollInProgress: Boolean
        get() = scrollableState.isScrollInProgress

    override fun dispatchRawDelta(delta: Float): Float {
        return scrollableState.dispatchRawDelta(delta)
    }

    override suspend fun scroll(
        scrollPriority: MutatePriority,
        block: suspend ScrollScope.() -> Unit
    ) {
        // The block therefore never runs before waitForFirstLayout returns.
        awaitLayoutModifier.waitForFirstLayout()
        scrollableState.scroll(scrollPriority, block)
    }

    companion object {
        /**
         * Saves through IntPairExtractor as a two-int list of index and offset; DependencyCreator
         * handles the restore side.
         */
        val Saver = AppUtils2.createListSaver(
            IntPairExtractor,
            DependencyCreator
        )
    }

    override val canScrollBackward: Boolean
        get() = canScrollBackwardState.value

    override val canScrollForward: Boolean
        get() = canScrollForwardState.value

    /**
     * Publishes a measure result and syncs position, scroll flags and prefetch with it. A
     * main-pass result arriving after any lookahead is stored aside and nothing else changes.
     */
    internal fun applyMeasureResult(
        result: CastEvent,
        isLookingAhead: Boolean,
        hasLookaheadOccurred: Boolean
    ) {
        if (!isLookingAhead && hasPendingScroll) {
            // A lookahead result was applied already; keep this one aside.
            layoutInfoState = result
            return
        }
        if (isLookingAhead) {
            hasPendingScroll = true
        }

        val firstItem = result.firstVisibleItem
        val firstIndex = firstItem?.index ?: 0
        val firstOffset = result.firstVisibleItemScrollOffset

        // Backward scrolling is possible unless the list sits exactly at its start: index 0 with
        // offset 0 gives false, index 0 with offset 5 gives true.
        val canScrollBackward = firstIndex != 0 || firstOffset != 0
        val canScrollForward = result.canScrollForward
        this@LazyListState.canScrollBackwardState.value = canScrollBackward
        this@LazyListState.canScrollForwardState.value = canScrollForward
        this@LazyListState.scrollOffsetRemainder -= result.consumedScroll
        this@LazyListState.layoutInfoHolder.value = result

        // After lookahead, only the offset state is written; index and key stay as the lookahead
        // left them.
        if (hasLookaheadOccurred) {
            if (!(firstOffset >= 0.0f)) {
                Preconditions.fail("scrollOffset should be non-negative")
            }
            scrollPosition.scrollOffsetState.setIntValue(firstOffset)
        } else {
            scrollPosition.lastKnownFirstItemKey = firstItem?.key
            // The position is only written once a layout with items has been seen, so an initial
            // empty layout does not overwrite a restored index: restored index 12 with a first
            // result of 0 items keeps 12.
            if (scrollPosition.hadFirstNotEmptyLayout || result.totalItemsCount > 0) {
                scrollPosition.hadFirstNotEmptyLayout = true
                if (!(firstOffset >= 0.0f)) {
                    Preconditions.fail("scrollOffset should be non-negative")
                }
                scrollPosition.update(firstItem?.index ?: 0, firstOffset)
            }
            if (canPrefetch) {
                val prefetchState = this@LazyListState.prefetchState
                if (prefetchState.index != -1) {
                    val visibleItems = result.visibleItemsInfo
                    // Scrolling forward, first visible index 5 expects a pending index of 4; a
                    // pending index of 7 is then cancelled and reset to -1.
                    if (visibleItems.isNotEmpty()) {
                        // Drop a pending prefetch that no longer borders the visible items.
                        val i =
                            if (prefetchState.reverse) (visibleItems.last() as ItemInfo).index + 1 else (visibleItems.first() as ItemInfo).index - 1
                        if (prefetchState.index != i) {
                            prefetchState.index = -1
                            val handle = prefetchState.handle as PrefetchRequest?
                            handle?.cancel()
                            prefetchState.handle = null
                        }
                    }
                }
            }
        }
        if (isLookingAhead) {
            // Only lookahead results are handed to remeasureState.
            remeasureState.onMeasured(result.measuredData, result.density, result.coroutineScope)
        }
    }

    val layoutInfo: CastEvent
        get() = layoutInfoHolder.value

    /**
     * Picks the neighbour to prefetch from the delta's sign: a negative delta targets the item
     * after the last visible one, a positive or zero delta the item before the first.
     */
    internal fun notifyPrefetch(delta: Float, info: CastEvent) {
        if (!canPrefetch) {
            return
        }
        val prefetchState = prefetchState
        val visibleItems = info.visibleItemsInfo
        if (visibleItems.isEmpty()) {
            return
        }
        val isReverse = delta < 0
        val i = if (isReverse) (visibleItems.last() as ItemInfo).index + 1 else (visibleItems.first() as ItemInfo).index - 1
        // Out-of-range neighbours are ignored: with 10 items and last visible index 9, reverse
        // gives 10 and nothing happens.
        if (i in 0 until info.totalItemsCount) {
            if (i != prefetchState.index) {
                // Only a change of direction cancels the previous request before its handle is
                // replaced.
                if (prefetchState.reverse != isReverse) {
                    (prefetchState.handle as PrefetchRequest?)?.cancel()
                }
                prefetchState.reverse = isReverse
                prefetchState.index = i
                val owner = remeasureHandle.owner as LazyListState
                // Reading constraints without observation keeps this call from subscribing its
                // caller to layout changes.
                val j = Snapshot.withoutReadObservation {
                    owner.layoutInfo.childConstraints
                }
                prefetchState.handle = owner.scrollToItemState.prefetch(i, j)
            }
            // Hurry the prefetch once the next item is about to come into view.
            if (isReverse) {
                val item = visibleItems.last() as ItemInfo
                // Example: last item at offset 900, size 100, spacing 0, viewport end 1000 gives
                // 0; a delta of -10 makes 0 < 10 true, so the request turns urgent.
                if (item.offset + item.size + info.mainAxisItemSpacing - info.viewportEndOffset < -delta) {
                    (prefetchState.handle as PrefetchRequest?)?.markAsUrgent()
                }
            } else {
                // How far the first item sticks out before the viewport start: start 0 and item
                // offset -30 give 30, so a delta of 40 marks the request urgent.
                val scrollOffset = info.viewportStartOffset - (visibleItems.first() as ItemInfo).offset
                if (scrollOffset < delta) {
                    (prefetchState.handle as PrefetchRequest?)?.markAsUrgent()
                }
            }
        }
    }

    /**
     * Jumps straight to an index and offset; lazyListMeasure is touched only when either value
     * differs from the current one.
     */
    internal fun setScrollPosition(index: Int, scrollOffset: Int) {
        if (scrollPosition.firstIndex() != index || scrollPosition.firstOffset() != scrollOffset) {
            lazyListMeasure.e()
            lazyListMeasure.b = null
            lazyListMeasure.c = -1
        }
        scrollPosition.update(index, scrollOffset)
        // Dropping the key makes the next measure use the new index rather than locating the old
        // first item by key.
        scrollPosition.lastKnownFirstItemKey = null
        // Without an attached node there is no remeasure; the new position is then only picked up
        // by the next measure.
        layoutNode?.forceRemeasure()
    }

    suspend fun animateScrollToItem(index: Int, scrollOffset: Int) {
        // Runs as a Default-priority scroll, so it also waits for the first layout.
        scroll(MutatePriority.Default, AnimateScrollSuspend(this, index, scrollOffset))
    }

    /**
     * Jumps to the item with offset 0 inside a Default-priority scroll, after the first layout.
     */
    suspend fun scrollToItem(index: Int) {
        scroll(MutatePriority.Default) {
            setScrollPosition(index, 0)
        }
    }
}
