/*
 * Turns a regex match into a string by passing its matched value to TextOps.tail with 1.
 */
package authheader

import kotlin.jvm.internal.Lambda
import text.RegexTextMatch
import text.TextMatch
import text.TextOps

object ParameterListMapper : Lambda<String>(1), (TextMatch) -> String {
	override fun invoke(p1: TextMatch): String = TextOps.tail(1, (p1 as RegexTextMatch).value)
}
