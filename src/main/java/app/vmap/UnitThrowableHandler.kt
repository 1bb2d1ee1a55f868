package app.vmap

object UnitThrowableHandler : (Throwable) -> Unit {
    /**
     * Intended for callers that need a Throwable handler but take no action on failure.
     */
    override fun invoke(throwable: Throwable) {
        // The exception is ignored.
    }
}
