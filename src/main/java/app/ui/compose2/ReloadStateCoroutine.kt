/*
 * Suspending callback that ignores its scope argument and calls e() on the captured sheet state.
 */
package app.ui.compose2

class ReloadStateCoroutine(
    private val sheetState: T.u0_2,
) : suspend (Re.H_2) -> Unit {
    override suspend fun invoke(p1: Re.H_2) {
        this.sheetState.e()
    }
}
