package app.theme2

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class ColorPalette(
    colorOnBackground: Color,
    background: Color,
    colorOnAccent: Color,
    alternativeBackground: Color,
    overlay: Color,
    accent: Color,
    primary: Color = DefaultPrimary,
    error: Color,
    dialogBackground: Color = DefaultDialogBackground,
    dialogBackgroundVariant: Color = DefaultDialogBackgroundVariant,
    errorVariant: Color = DefaultErrorVariant,
    unusedTwelfth: Color = DefaultUnusedTwelfth,
    customColor1: Color = DefaultCustomColor1,
    customColor2: Color = DefaultCustomColor2,
    custom2: Color = DefaultCustom2,
) {
    companion object {
        fun getColorOverride(
            key: String,
            overrides: Map<String, Int>,
        ): Color? {
            // A missing key gives null, and the caller then keeps the current color. The Int is
            // read as packed ARGB, for example 0xFFFF0000 is opaque red.
            val colorInt = overrides[key] ?: return null
            return Color(colorInt)
        }
    }

    /**
     * Each color is held as Compose state, so composables that read a getter recompose if the
     * value changes.
     */
    private val accent = mutableStateOf(accent)
    private val primary = mutableStateOf(primary)
    private val colorOnAccent = mutableStateOf(colorOnAccent)
    private val background = mutableStateOf(background)
    private val colorOnBackground = mutableStateOf(colorOnBackground)
    private val alternativeBackground = mutableStateOf(alternativeBackground)
    private val overlay = mutableStateOf(overlay)
    private val error = mutableStateOf(error)
    private val dialogBackground = mutableStateOf(dialogBackground)
    private val dialogBackgroundVariant = mutableStateOf(dialogBackgroundVariant)
    private val errorVariant = mutableStateOf(errorVariant)
    private val unusedTwelfth = mutableStateOf(unusedTwelfth)
    private val customColor1 = mutableStateOf(customColor1)
    private val customColor2 = mutableStateOf(customColor2)
    private val custom2 = mutableStateOf(custom2)

    // The twelfth color is not carried over and falls back to its default.
    fun withOverrides(overrides: Map<String, Int>): ColorPalette {
        // An empty map returns this same instance rather than a copy, so callers may get shared
        // state back.
        if (overrides.isEmpty()) return this

        // A key missing from the map keeps the current value. Keys must match the parameter names
        // exactly, case included.
        return ColorPalette(
            colorOnBackground = getColorOverride("colorOnBackground", overrides)
                ?: this.colorOnBackground.value,
            background = getColorOverride("background", overrides) ?: this.background.value,
            colorOnAccent = getColorOverride("colorOnAccent", overrides)
                ?: this.colorOnAccent.value,
            alternativeBackground = getColorOverride("alternativeBackground", overrides)
                ?: this.alternativeBackground.value,
            overlay = getColorOverride("overlay", overrides) ?: this.overlay.value,
            accent = getColorOverride("accent", overrides) ?: this.accent.value,
            primary = getColorOverride("primary", overrides) ?: this.primary.value,
            error = getColorOverride("error", overrides) ?: this.error.value,
            dialogBackground = getColorOverride("dialogBackground", overrides)
                ?: this.dialogBackground.value,
            dialogBackgroundVariant = getColorOverride("dialogBackgroundVariant", overrides)
                ?: this.dialogBackgroundVariant.value,
            errorVariant = getColorOverride("errorVariant", overrides)
                ?: this.errorVariant.value,
            customColor1 = getColorOverride("customColor1", overrides)
                ?: this.customColor1.value,
            customColor2 = getColorOverride("customColor2", overrides)
                ?: this.customColor2.value,
            custom2 = getColorOverride("custom2", overrides) ?: this.custom2.value,
        )
    }

    fun getColorOnBackground() = colorOnBackground.value

    fun getBackground() = background.value

    fun getColorOnAccent() = colorOnAccent.value

    fun getAlternativeBackground() = alternativeBackground.value

    fun getAccent() = accent.value

    fun getError() = error.value


    fun getDialogBackground() = dialogBackground.value
    fun getCustomColor2() = customColor2.value
    fun getCustomColor1() = customColor1.value
    fun getCustom2() = custom2.value
}
