/*
 * A shared no-op function object for any place that needs a () -> Unit.
 */
package app.cast

object EmptyLambda : () -> Unit {
    override fun invoke() {}
}
