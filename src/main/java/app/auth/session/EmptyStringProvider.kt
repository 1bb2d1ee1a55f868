/*
 * Supplies a constant empty string wherever a () -> String provider is needed.
 */
package app.auth.session

object EmptyStringProvider : () -> String {
    override fun invoke(): String = ""
}
