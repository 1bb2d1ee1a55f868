/*
 * Binds a provider action to one B2bProviderUi item so it can be passed around as a no-argument
 * callback. Every kind calls the action with the same item.
 */
package app.ui.compose2

class DispatchAction(
    private val action: (B2bProviderUi) -> Unit,
    private val item: B2bProviderUi,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (this.kind) {
            0 -> this.action(this.item)
            else -> this.action(this.item)
        }
    }
}
