package app.theme2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/** Shared default palette, used whenever ContentTabBar is called without colors. */
val defaultColors = ColorPalette(
    colorOnBackground = AppColors.COLOR_ON_BACKGROUND,
    background = AppColors.BACKGROUND,
    colorOnAccent = AppColors.COLOR_ON_ACCENT,
    alternativeBackground = AppColors.ALTERNATIVE_BACKGROUND,
    overlay = AppColors.OVERLAY,
    accent = AppColors.ACCENT,
    error = AppColors.ERROR,
    unusedTwelfth = AppColors.EXTRA_COLOR,
)

/**
 * The app theme: transparent status bar, navigation bar in the alternative background, then the
 * typography, the palette and the Material theme built from it.
 */
@Composable
fun ContentTabBar(
    colors: ColorPalette = defaultColors,
    typography: TypographyHolder = TypographyDefaults.typographyState,
    content: @Composable () -> Unit,
) {
    SystemBarsColors(
        statusBarColor = Color.Transparent,
        navigationBarColor = colors.alternativeBackground,
    )
    TypographyDefaults.ProvideTypography(typography) {
        ThemeContent(variant = 1, colors = colors, typography = typography, content = content)
    }
}

/**
 * Provides [colors] as [LocalColors]. The palette is created on the first composition only; later
 * calls copy the colors into it, so LocalColors keeps the same instance.
 */
@Composable
fun ProvideColors(
    colors: ColorPalette,
    content: @Composable () -> Unit,
) {
    val colorPalette = remember { colors.copyForProvider() }
    colorPalette.update(colors)
    CompositionLocalProvider(LocalColors provides colorPalette, content = content)
}
