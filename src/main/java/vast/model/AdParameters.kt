/*
 * Ad parameter text, with an optional flag marking it as XML-encoded.
 */
package vast.model

data class AdParameters(
    val xmlEncoded: Boolean?,
    val metadata: String,
)
