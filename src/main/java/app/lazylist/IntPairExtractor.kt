package app.lazylist

import app.saveable.SaverContext

// Saves the first visible index and its scroll offset.
object IntPairExtractor : (SaverContext, LazyListState) -> List<Int> {
    override fun invoke(scope: SaverContext, state: LazyListState): List<Int> {
        // Always two entries: the index at position 0 and the offset at position 1.
        return listOf(state.scrollPosition.firstIndex(), state.scrollPosition.firstOffset())
    }
}
