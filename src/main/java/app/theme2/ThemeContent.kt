/*
 * Applies the app palette and typography as a Material theme. Variant 0 maps the palette onto
 * Material Colors and wraps the content in MaterialTheme. Any other variant first provides the
 * palette through ProvideColors and then calls itself with variant 0. The recursion stops after
 * one step.
 */
package app.theme2

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
internal fun ThemeContent(
    variant: Int,
    colors: ColorPalette,
    typography: TypographyHolder,
    content: @Composable () -> Unit,
) {
    when (variant) {
        0 ->
            MaterialTheme(
                colors = Colors(
                    primary = colors.accent,
                    primaryVariant = colors.accent,
                    secondary = colors.accent,
                    secondaryVariant = colors.accent,
                    background = colors.background,
                    surface = colors.background,
                    error = colors.error,
                    onPrimary = colors.colorOnAccent,
                    onSecondary = colors.colorOnAccent,
                    onBackground = colors.colorOnBackground,
                    onSurface = colors.colorOnBackground,
                    onError = colors.colorOnBackground,
                    isLight = false,
                ),
                typography = typography.getTypography(),
                content = content,
            )

        else ->
            ProvideColors(colors) {
                ThemeContent(
                    variant = 0,
                    colors = colors,
                    typography = typography,
                    content = content,
                )
            }
    }
}
