/*
 * Suspending callback that ignores its scope argument and calls b() on the captured sheet state,
 * the same call LoadStateCoroutine makes.
 */
package app.ui.compose2

class RefreshStateCoroutine(private val sheetState: T.u0_2) : suspend (Re.H_2) -> Unit {
    override suspend fun invoke(p1: Re.H_2) {
        sheetState.b()
    }
}
