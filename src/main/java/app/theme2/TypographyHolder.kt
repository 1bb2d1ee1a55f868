/*
 * Wraps a Typography in snapshot state, so readers of getTypography recompose when the value
 * changes.
 */
package app.theme2

import androidx.compose.material.Typography
import androidx.compose.runtime.mutableStateOf

class TypographyHolder(
    typography: Typography,
) {
    val typographyState = mutableStateOf(typography)

    fun getTypography() = typographyState.value
}
