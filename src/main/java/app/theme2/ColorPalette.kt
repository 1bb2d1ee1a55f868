/*
 * Holds the app's theme colors, each in its own Compose snapshot state, so composables that read a
 * color recompose when it is written. withOverrides builds a new palette from a map of color ints
 * keyed by property name. copyForProvider builds a fresh palette with the same colors. update
 * writes another palette's colors into this one's existing states in place. The alias getters map
 * the names that screens use onto these states or onto fixed AppColors values. The unusedTwelfth
 * color is not passed by either copy path, so each new palette gets its default, and update leaves
 * it as it is.
 */
package app.theme2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * Callers must give the parameters that have no default; the others fall back to their Default*
 * constants when omitted.
 */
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
        /**
         * A missing key returns null, so the caller keeps its current color. A present value goes
         * through Color(Int), which reads the int as packed ARGB. An int whose top byte is zero
         * therefore gives a fully transparent color.
         */
        fun getColorOverride(
            key: String,
            overrides: Map<String, Int>,
        ): Color? {
            val colorInt = overrides[key] ?: return null
            return Color(colorInt)
        }
    }

    /**
     * Each property is backed by mutableStateOf and starts from the constructor parameter of the
     * same name, so a later write recomposes every reader of that color.
     */
    var accent by mutableStateOf(accent)
    var primary by mutableStateOf(primary)
    var colorOnAccent by mutableStateOf(colorOnAccent)
    var background by mutableStateOf(background)
    var colorOnBackground by mutableStateOf(colorOnBackground)
    var alternativeBackground by mutableStateOf(alternativeBackground)
    var overlay by mutableStateOf(overlay)
    var error by mutableStateOf(error)
    var dialogBackground by mutableStateOf(dialogBackground)
    var dialogBackgroundVariant by mutableStateOf(dialogBackgroundVariant)
    var errorVariant by mutableStateOf(errorVariant)
    var unusedTwelfth by mutableStateOf(unusedTwelfth)
    var customColor1 by mutableStateOf(customColor1)
    var customColor2 by mutableStateOf(customColor2)
    var custom2 by mutableStateOf(custom2)

    // The names the screens read these colors under: text and icons on the background, the
    // Material slots as ThemeContent fills them, and the fixed colors of AppColors.
    val text get() = colorOnBackground
    val textPrimary get() = colorOnBackground
    val onBackground get() = colorOnBackground
    val onSurface get() = colorOnBackground
    val content get() = colorOnBackground
    val onPrimary get() = colorOnAccent
    val surface get() = background
    val colorSurface get() = background
    val colorError get() = error
    val colorPrimary get() = primary
    val titleText get() = colorOnBackground
    /**
     * These four read AppColors on every access rather than this palette's states, so neither
     * withOverrides nor update changes what they return.
     */
    val placeholder get() = AppColors.labelColor
    val secondaryText get() = AppColors.Secondary
    val inactive get() = AppColors.Disabled
    val live get() = AppColors.live

    // The twelfth color is not carried over and falls back to its default.
    fun withOverrides(overrides: Map<String, Int>): ColorPalette {
        // An empty map hands back this same instance rather than a copy, so the caller shares its
        // states with this palette.
        if (overrides.isEmpty()) return this

        // Each lookup key is the property's own name, and keys that match no name are ignored. For
        // example, a map holding only "accent" yields a palette where accent differs and every
        // other carried color is copied from this one.
        return ColorPalette(
            colorOnBackground = getColorOverride("colorOnBackground", overrides)
                ?: this.colorOnBackground,
            background = getColorOverride("background", overrides) ?: this.background,
            colorOnAccent = getColorOverride("colorOnAccent", overrides)
                ?: this.colorOnAccent,
            alternativeBackground = getColorOverride("alternativeBackground", overrides)
                ?: this.alternativeBackground,
            overlay = getColorOverride("overlay", overrides) ?: this.overlay,
            accent = getColorOverride("accent", overrides) ?: this.accent,
            primary = getColorOverride("primary", overrides) ?: this.primary,
            error = getColorOverride("error", overrides) ?: this.error,
            dialogBackground = getColorOverride("dialogBackground", overrides)
                ?: this.dialogBackground,
            dialogBackgroundVariant = getColorOverride("dialogBackgroundVariant", overrides)
                ?: this.dialogBackgroundVariant,
            errorVariant = getColorOverride("errorVariant", overrides)
                ?: this.errorVariant,
            customColor1 = getColorOverride("customColor1", overrides)
                ?: this.customColor1,
            customColor2 = getColorOverride("customColor2", overrides)
                ?: this.customColor2,
            custom2 = getColorOverride("custom2", overrides) ?: this.custom2,
        )
    }

    /** A new palette with the same colors, as ProvideColors keeps it. The twelfth color is not carried over. */
    internal fun copyForProvider() = ColorPalette(
        colorOnBackground = colorOnBackground,
        background = background,
        colorOnAccent = colorOnAccent,
        alternativeBackground = alternativeBackground,
        overlay = overlay,
        accent = accent,
        primary = primary,
        error = error,
        dialogBackground = dialogBackground,
        dialogBackgroundVariant = dialogBackgroundVariant,
        errorVariant = errorVariant,
        customColor1 = customColor1,
        customColor2 = customColor2,
        custom2 = custom2,
    )

    /** Copies the colors of [other] into this palette's states (the twelfth color stays). */
    internal fun update(other: ColorPalette) {
        // Every assignment writes a snapshot state, so readers of the changed colors recompose
        // without a new palette instance being provided.
        accent = other.accent
        primary = other.primary
        colorOnAccent = other.colorOnAccent
        background = other.background
        colorOnBackground = other.colorOnBackground
        alternativeBackground = other.alternativeBackground
        overlay = other.overlay
        error = other.error
        dialogBackground = other.dialogBackground
        dialogBackgroundVariant = other.dialogBackgroundVariant
        errorVariant = other.errorVariant
        customColor1 = other.customColor1
        customColor2 = other.customColor2
        custom2 = other.custom2
    }
}
