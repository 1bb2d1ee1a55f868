package app.util.fn

/** Provides a null value */
object NullProvider : () -> Any? {
    /**
     * Returns null on every call, so it can stand wherever a nullable supplier is expected.
     */
    override fun invoke(): Any? = null
}
