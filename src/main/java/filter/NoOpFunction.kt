package filter

object NoOpFunction : (Any?, Any?, Any?) -> Unit {
    /**
     * Ignores all three arguments and has no side effect.
     */
    override fun invoke(unformatted: Any?, formatted: Any?, state: Any?) = Unit
}
