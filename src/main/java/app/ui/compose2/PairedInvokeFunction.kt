/*
 * Turns two no-argument callbacks into one function value. For every kind, first runs and then
 * second, so an exception thrown by first skips second.
 */
package app.ui.compose2

/** Calls both lambdas in order. */
internal class PairedInvokeFunction(
    private val kind: Int,
    private val first: () -> Unit,
    private val second: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                first()
                second()
            }
            else -> {
                first()
                second()
            }
        }
    }
}
