/*
 * Supplies a new empty mutable map on each call and serves as a lazy initializer.
 */
package app.analytics4

object PropertiesFactory : () -> MutableMap<String, String> {
    override fun invoke(): MutableMap<String, String> =
        mutableMapOf()
}
