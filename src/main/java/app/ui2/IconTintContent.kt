/*
 * Wraps a composable content lambda and, before running it, provides one composition local chosen
 * by kind. Kind 0 provides a content alpha derived from the current content color's luminance and
 * the theme. Any other kind provides a text style copied from the typography's action style. Both
 * branches skip all work when the changed flags and the composer allow it.
 */
package app.ui2

import androidx.compose.runtime.Composer
import app.graphics.ColorBox
import app.graphics.ColorMath
import app.fragment.helpers.ComposerUtils
import app.runtime.NodeComposer
import app.text.TextStyling

class IconTintContent(
    private val content: (Composer, Int) -> Unit,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // The group is skipped only when the low two bits of changed equal 2 and the
                // composer reports it is skipping; otherwise the local is provided again.
                if ((changed and 3) == 2 && (composer as NodeComposer).isSkipping()) {
                    (composer as NodeComposer).skipCurrentGroup()
                } else {
                    val alphaLocal = AlphaLocals.contentAlpha
                    val colorLocal = ColorLocals.contentColor
                    val nodeComposer = composer as NodeComposer
                    val color = (nodeComposer.readLocal(colorLocal) as ColorBox).value
                    // The alpha depends on the content color's luminance and the theme kind.
                    val fullAlpha = if ((nodeComposer.readLocal(ThemeLocals.colors) as ThemeColors).isLightTheme()) {
                        // For example, in a light theme a content color with luminance 0.7 gives
                        // alpha 1.0, while luminance 0.3 gives 0.87; a dark theme inverts the
                        // test.
                        ColorMath.luminance(color) > 0.5
                    } else {
                        ColorMath.luminance(color) < 0.5
                    }
                    ComposerUtils.provideValue(alphaLocal.withValue(if (fullAlpha) 1.0F else 0.87F), content, composer, 8)
                }
            }
            else -> {
                if ((changed and 3) == 2 && (composer as NodeComposer).isSkipping()) {
                    (composer as NodeComposer).skipCurrentGroup()
                } else {
                    val typography = TypographyLocals.typography
                    val labelTextStyle = ((composer as NodeComposer).readLocal(typography) as TypeScale).actionStyle
                    // The action style is copied with overrides passed by position, and the result
                    // is provided to content through TextStyles.
                    TextStyles.provide(
                        TextStyling.copyWith(labelTextStyle, 0L, 0L, null, null, 0L, null, 3, 0, 0L, null, null, 16744447),
                        content,
                        composer,
                        0,
                    )
                }
            }
        }
    }
}
