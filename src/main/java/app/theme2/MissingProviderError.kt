/*
 * Holds fallback actions that throw IllegalStateException with a message naming what was not
 * provided; the Nothing return type lets them stand wherever a value is expected.
 */
package app.theme2

internal fun interface MissingProviderError {
    operator fun invoke(): Nothing

    companion object {
        internal val palette = MissingProviderError { error("No ElevateColorPalette provided") }
        internal val localeCode = MissingProviderError { error("ElevateLocal LocaleCode not present") }
        internal val imageLoader = MissingProviderError { error("No ImageLoader provided") }
        internal val textStyles = MissingProviderError { error("No text styles provided") }
    }
}
