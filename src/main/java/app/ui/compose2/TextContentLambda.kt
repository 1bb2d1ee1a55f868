/*
 * Composable lambda object that draws one full-width text line from the string resource id stored
 * in parcelable. The text is styled from the current typography and color palette. Mode 0 uses
 * caption2Regular in the palette's accent color with an explicit size from spToDp(20). Any other
 * mode uses caption1Regular, with the accent at 0.8 alpha and 0L passed as the font size. Both
 * branches read the palette inside a replaceable group with the same key.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.theme2.ColorPalette
import app.theme2.LocalColors
import app.ui.graphics.colorWithAlpha
import app.ui2.LocalTypography
import app.ui2.DetailText
import app.ui2.Typography

class TextContentLambda(
    val parcelable: Int,
    val mode: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        // The whole body is skipped when skipping is allowed and force masked with 11 equals 2.
        // For example, force 2 or 6 skips (6 and 11 is 2), while force 3 renders.
        if ((force and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            // Returning here ensures neither branch emits anything after skipToGroupEnd.
            return
        }
        when (mode) {
            0 -> {
                val modifier = Modifier.fillMaxWidth(1.0f)
                // The string is resolved through the composer, so the text follows the current
                // resource configuration whenever this recomposes.
                val text = stringResource(id = parcelable, composer = composer, i = 0)
                val textStyle = (composer.consume(LocalTypography) as Typography).caption2Regular
                val textSizeSp = spToDp(i = 20)
                // The start and end calls must stay paired around the consume; removing one
                // unbalances the composer's groups.
                composer.startReplaceableGroup(-1647318738)
                val palette = composer.consume(LocalColors) as ColorPalette
                composer.endReplaceableGroup()
                DetailText.Text(
                    text = text,
                    modifier = modifier,
                    color = palette.accent,
                    fontSize = textSizeSp,
                    textDecoration = null,
                    letterSpacing = 0L,
                    fontWeight = null,
                    fontFamily = 0L,
                    lineHeight = 0,
                    containsFontPadding = false,
                    maxLines = 0,
                    minLines = 0,
                    style = null,
                    textStyle = textStyle,
                    composer = composer,
                    selection = 3120,
                    bitmap = 0,
                    mask = 65520
                )
            }
            else -> {
                // Same full-width layout as mode 0, but this branch keeps the style's own text
                // size instead of computing one with spToDp.
                val modifier = Modifier.fillMaxWidth(1.0f)
                val text = stringResource(id = parcelable, composer = composer, i = 0)
                val textStyle = (composer.consume(LocalTypography) as Typography).caption1Regular
                composer.startReplaceableGroup(-1647318738)
                val palette = composer.consume(LocalColors) as ColorPalette
                composer.endReplaceableGroup()
                // Compared with mode 0, this call passes 0L for fontSize and the flag values 48
                // and 65528 instead of 3120 and 65520.
                DetailText.Text(
                    text = text,
                    modifier = modifier,
                    color = colorWithAlpha(0.8f, palette.accent),
                    fontSize = 0L,
                    textDecoration = null,
                    letterSpacing = 0L,
                    fontWeight = null,
                    fontFamily = 0L,
                    lineHeight = 0,
                    containsFontPadding = false,
                    maxLines = 0,
                    minLines = 0,
                    style = null,
                    textStyle = textStyle,
                    composer = composer,
                    selection = 48,
                    bitmap = 0,
                    mask = 65528
                )
            }
        }
    }
}
