package app.main

import app.api.Labeled

/**
 * Calls [onUpdate] with the item's id and `true`.
 */
internal class ToggleSetterLambda(
    private val onUpdate: (Any, Boolean) -> Unit,
    private val kind: Int,
) : (Labeled) -> Unit {
    /**
     * The value is always true and the kind is ignored.
     */
    override fun invoke(event: Labeled) {
        onUpdate(event.id, true)
    }
}
