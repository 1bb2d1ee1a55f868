/*
 * Holds one extension's content as a string, as AdBreak lists them.
 */
package app.ads.vast

data class Extension(
    val content: String
)
