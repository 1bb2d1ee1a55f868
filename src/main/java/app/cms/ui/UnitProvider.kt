package app.cms.ui

// Callback that does nothing; the shared instances differ only by their id.
class UnitProvider(private val switchId: Int) : () -> Unit {
    companion object {
        /**
         * Two shared instances so callers can reuse a stable callback instead of allocating one.
         */
        val UNIT_ZERO = UnitProvider(0)
        val UNIT_ONE = UnitProvider(1)
    }
    override fun invoke() {
        // no-op
    }
}
