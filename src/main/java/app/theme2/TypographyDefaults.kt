/*
 * Defines two typographies that differ only in font family, plus a shared holder that starts with
 * darkTypography. ProvideTypography provides the given holder as LocalAppTextStyles to its
 * content.
 */
package app.theme2

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import app.fonts.Fonts

object TypographyDefaults {
    val lightTypography = Typography(defaultFontFamily = Fonts.primaryFontFamily)

    val darkTypography = Typography(defaultFontFamily = Fonts.secondaryFontFamily)

    val typographyState = TypographyHolder(darkTypography)

    @Composable
    fun ProvideTypography(
        typography: TypographyHolder,
        content: @Composable () -> Unit,
    ) {
        // The apply block runs on every recomposition, not only the first, so the shared
        // typographyState always takes the latest typography passed in.
        val rememberedTypography =
            remember {
                TypographyHolder(
                    typography = typography.getTypography(),
                )
            }.apply { typographyState.value = typography.getTypography() }

        CompositionLocalProvider(
            LocalAppTextStyles provides typography,
            content = content,
        )
    }
}
