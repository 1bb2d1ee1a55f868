/*
 * Singleton zero-argument function typed Any? whose invoke always returns null.
 */
package app.common.lambda

internal object NullResultLambda : () -> Any? {
    override fun invoke() = null
}
