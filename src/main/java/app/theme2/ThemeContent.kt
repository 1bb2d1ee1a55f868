package app.theme2

import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import app.ui2.ButtonComposable

@Composable
private fun ThemeContent(
    variant: Int,
    colors: ColorPalette,
    typography: TypographyHolder,
    content: @Composable () -> Unit,
) {
    when (variant) {
        // Accent fills every primary and secondary slot, and background doubles as surface.
        // onError reuses colorOnBackground.
        0 ->
            ButtonComposable.ThemeProvider(
                colors = Colors(
                    primary = colors.getAccent(),
                    primaryVariant = colors.getAccent(),
                    secondary = colors.getAccent(),
                    secondaryVariant = colors.getAccent(),
                    background = colors.getBackground(),
                    surface = colors.getBackground(),
                    error = colors.getError(),
                    onPrimary = colors.getColorOnAccent(),
                    onSecondary = colors.getColorOnAccent(),
                    onBackground = colors.getColorOnBackground(),
                    onSurface = colors.getColorOnBackground(),
                    onError = colors.getColorOnBackground(),
                    isLight = false,
                ),
                typography = typography.getTypography(),
                shapes = null,
                content = content,
            )

        else ->
            ProvideColors(colors) {
                // Any variant other than 0 first provides the palette, then recurses once with
                // variant 0, so the recursion stops after one step.
                ThemeContent(
                    variant = 0,
                    colors = colors,
                    typography = typography,
                    content = content,
                )
            }
    }
}
