/*
 * Ignores its arity and returns a state at index zero, offset zero.
 */
package app.lazylist

class LazyListStateFactory(arity: Int) : () -> LazyListState {
    override fun invoke(): LazyListState {
        return LazyListState(0,0)
    }
}
