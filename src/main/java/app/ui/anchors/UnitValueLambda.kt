/*
 * Semantics block that sets nothing, shared through the single NO_OP instance.
 */
package app.ui.anchors

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class UnitValueLambda(arity: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        // Intentionally does nothing.
    }

    companion object {
        @JvmField
        val NO_OP = UnitValueLambda(1)
    }
}
