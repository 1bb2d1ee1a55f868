/*
 * A click callback that does nothing: every kind, including unknown ones, just returns Unit.
 */
package app.download.ui

class EmptyAction(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> Unit
            1 -> Unit
            else -> Unit
        }
    }

    companion object {
        val previewBackClick = EmptyAction(0)
        val rowBackClick = EmptyAction(1)
        val noAction = EmptyAction(2)
    }
}
