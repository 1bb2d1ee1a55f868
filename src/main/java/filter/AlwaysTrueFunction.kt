/*
 * A shared one-argument function that returns true for any input.
 */
package filter

object AlwaysTrueFunction : (Any?) -> Any? {
    override fun invoke(node: Any?): Any? = true
}
