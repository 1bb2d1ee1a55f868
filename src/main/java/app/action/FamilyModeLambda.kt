/*
 * Callback whose action depends on id: 0 disables safe mode only if it is active, and any other id
 * sends FlagEvent(false).
 */
package app.action

class FamilyModeLambda(
    private val viewModel: MainViewModel,
    private val id: Int
) : () -> Unit {
    override fun invoke() {
        when (id) {
            0 -> run {
                if (viewModel.safeModeState.value.activateSafeMode) {
                    viewModel.disableSafeMode()
                }
            }
            else -> viewModel.onEvent(FlagEvent(false))
        }
    }
}
