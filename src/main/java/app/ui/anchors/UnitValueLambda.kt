package app.ui.anchors

/**
 * Does nothing; NO_OP is a shared instance for when no callback is needed.
 */
class UnitValueLambda(arity: Int) : (P0.v_2) -> Unit {
    override fun invoke(p1: P0.v_2) {
        // Intentionally does nothing.
    }

    companion object {
        @JvmField
        val NO_OP = UnitValueLambda(1)
    }
}
