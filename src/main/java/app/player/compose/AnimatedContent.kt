/*
 * Two-argument lambda whose kind picks one of two roles over a shared MutableTextState. With kind
 * 0 it is composable content that draws the icon picked by the state's current index. With any
 * other kind it is a value callback that writes a new index into that same state, so the drawn
 * icon follows the last stored index.
 */
package app.player.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import images.TitledImage
import painters.PainterLoader
import app.fragment.helpers.MutableTextState
import theme.AppColors
import app.theme2.LocalColors
import kotlin.jvm.internal.Lambda

class AnimatedContent(
    val state: MutableTextState,
    val kind: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(
        p1: Any?,
        p2: Any?
    ) { when (kind) {
        // Draws the icon for the current index, tinted with the theme's foreground color.
        0 -> {
            val composer = p1 as Composer
            // When the masked changed flags equal 2 and the composer allows skipping, the group is
            // skipped and the previous icon stays.
            if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The current index selects which painter is collected, so a new index yields a
                // different icon.
                val painter = PainterLoader.collectAsPainter(state.currentIndex(), 0, composer)
                composer.startReplaceGroup(-1647318738)
                val colors = composer.consume(LocalColors) as AppColors
                composer.endReplaceGroup()
                val iconColor = colors.colorOnBackground
                // SrcIn blending keeps the image's alpha but replaces its color with
                // colorOnBackground.
                TitledImage(
                    painter,
                    null,
                    null,
                    null,
                    null,
                    0f,
                    BlendModeColorFilter(iconColor, BlendMode.SrcIn),
                    composer,
                    56,
                    60
                )
            }
        }
        // Stores the index that was passed in.
        else -> {
            val intValue = (p1 as Number).toInt()
            state.setIndex(intValue)
        }
    } }
}
