/*
 * Turns a kind code into a deep-link URI pattern. Each ConfigurableStringLambda, invoked with a
 * NavDeepLinkDslBuilder, sets that builder's uriPattern either to one of six fixed scheme-and-host
 * prefixes followed by its value (kinds 4 to 9) or to the value alone. buildNavDeepLink runs such
 * a lambda inside navDeepLink and passes the builder as its argument.
 */
package app.routes

import androidx.navigation.NavDeepLink
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.navDeepLink

/** The deep-link pattern lambdas (kinds 4 to 10) moved out, unchanged, of the merged app.screens.ConfigurableStringLambda. */
class ConfigurableStringLambda(
    private val value: String,
    private val kind: Int
) : (Any?) -> Any? {
    /**
     * Every branch casts the input without a check, so any argument that is not a
     * NavDeepLinkDslBuilder throws ClassCastException. Each branch returns Unit.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            4 -> {
                val builder = input as NavDeepLinkDslBuilder
                builder.uriPattern = "https://www.streaming.example/" + value
                return Unit
            }
            5 -> {
                val builder = input as NavDeepLinkDslBuilder
                builder.uriPattern = "https://www.stage.streaming.example/" + value
                return Unit
            }
            6 -> {
                val builder = input as NavDeepLinkDslBuilder
                builder.uriPattern = "https://streaming.example/" + value
                return Unit
            }
            7 -> {
                val builder = input as NavDeepLinkDslBuilder
                builder.uriPattern = "https://stage.streaming.example/" + value
                return Unit
            }
            8 -> {
                val builder = input as NavDeepLinkDslBuilder
                builder.uriPattern = "streaming://app.streaming.example/" + value
                return Unit
            }
            9 -> {
                val builder = input as NavDeepLinkDslBuilder
                builder.uriPattern = "streamingapp://app.streaming.example/" + value
                return Unit
            }
            else -> {
                // Any kind outside 4 to 9 uses value as the whole pattern, so value must then
                // carry its own scheme and host.
                val builder = input as NavDeepLinkDslBuilder
                builder.uriPattern = value
                return Unit
            }
        }
    }
}

fun buildNavDeepLink(block: (Any?) -> Any?): NavDeepLink = navDeepLink { block(this) }
