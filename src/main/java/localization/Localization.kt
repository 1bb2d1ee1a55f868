/*
 * Holds a layout direction and string table; DEFAULT is left-to-right with no strings.
 */
package localization

data class Localization(
    val layoutDirection: LayoutDirection,
    val strings: Map<String, String>
) {
    companion object {
        val DEFAULT = Localization(LayoutDirection.LTR, emptyMap())
    }
}
