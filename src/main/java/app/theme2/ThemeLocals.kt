package app.theme2

import androidx.compose.runtime.staticCompositionLocalOf

/** The palette of the current theme; the theme keeps one instance and updates its colors. */
val LocalColors = staticCompositionLocalOf<ColorPalette> { MissingProviderError.palette() }

/** The typography of the current theme. */
val LocalAppTextStyles = staticCompositionLocalOf<TypographyHolder> { MissingProviderError.textStyles() }
