package app.fonts

import androidx.compose.ui.text.font.FontFamily

/**
 * The font families of the app's typographies. The tree names no font resources, so both are the
 * platform's default family.
 */
object Fonts {
    val primaryFontFamily: FontFamily = FontFamily.Default
    val secondaryFontFamily: FontFamily = FontFamily.Default
}
