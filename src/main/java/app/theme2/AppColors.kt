/*
 * Holds the app's colors as constants: eight base values in upper case, then many lower-case and
 * capitalised names that either alias a base value or carry their own literal.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

/**
 * The app's fixed colors: the defaults of [ColorPalette] (upper-case names) and the named colors
 * that screens draw with outside the palette. The theme is dark: light text on a deep navy
 * background.
 */
object AppColors {
    val COLOR_ON_BACKGROUND = Color(0xFFFFFFFF)
    val BACKGROUND = Color(0xFF000119)
    val COLOR_ON_ACCENT = Color(0xFFFFFFFF)
    val ALTERNATIVE_BACKGROUND = Color(0xFF212240)
    /**
     * The alpha byte 0x99 makes this about 60% opaque (153 of 255).
     */
    val OVERLAY = Color(0x99000019)
    val ACCENT = Color(0xFF3D5AFE)
    val ERROR = Color(0xFFFF5252)
    val EXTRA_COLOR = Color(0xFF8E8FA8)

    val background = BACKGROUND
    val backdrop = Color(0xFF000019)
    val overlay = OVERLAY
    val colorOnBackground = COLOR_ON_BACKGROUND
    val onAccent = COLOR_ON_ACCENT

    /**
     * Each of these aliases follows COLOR_ON_BACKGROUND, so changing that base changes all of
     * them; inputText below repeats the same literal and would not follow.
     */
    val text = COLOR_ON_BACKGROUND
    val textColor = COLOR_ON_BACKGROUND
    val primaryText = COLOR_ON_BACKGROUND
    val TextPrimary = COLOR_ON_BACKGROUND
    val titleText = COLOR_ON_BACKGROUND
    val SectionTitle = COLOR_ON_BACKGROUND
    val ButtonText = COLOR_ON_ACCENT
    /**
     * labelColor, Secondary and iconSecondary each hold the same literal separately, so they must
     * be changed together.
     */
    val labelColor = Color(0xFFB3B4C7)
    val Secondary = Color(0xFFB3B4C7)
    val inputText = Color(0xFFFFFFFF)
    val errorText = ERROR
    val warningText = Color(0xFFFFB74D)
    val Disabled = Color(0xFF6B6C85)
    val live = ERROR
    val warningBackground = warningText
    val onWarning = BACKGROUND

    val iconColor = COLOR_ON_BACKGROUND
    val iconSecondary = Color(0xFFB3B4C7)
    val border = Color(0x33FFFFFF)
    val cardBorder = Color(0x33FFFFFF)
    val cardBackground = ALTERNATIVE_BACKGROUND
    val badgeBackground = ACCENT

    /**
     * Dialogs invert the dark theme: a white background with dialogText in the same literal value
     * as BACKGROUND, not an alias of it.
     */
    val dialogBackground = Color(0xFFFFFFFF)
    val dialogText = Color(0xFF000119)
    val dialogTextLight = Color(0xFF8E8FA8)
    val dialogTextHighlightActive = ACCENT
}

// Defaults of the ColorPalette colors that callers may leave out.
internal val DefaultPrimary = AppColors.ACCENT
internal val DefaultDialogBackground = AppColors.dialogBackground
internal val DefaultDialogBackgroundVariant = Color(0xFFF2F2F7)
internal val DefaultErrorVariant = Color(0xFFFFCDD2)
internal val DefaultUnusedTwelfth = AppColors.EXTRA_COLOR
internal val DefaultCustomColor1 = AppColors.ACCENT
internal val DefaultCustomColor2 = AppColors.ALTERNATIVE_BACKGROUND
internal val DefaultCustom2 = AppColors.COLOR_ON_BACKGROUND
