/*
 * Holds every argument of a MarkdownText call so it can be invoked again later with a Composer,
 * passing the stored values back unchanged apart from the changed flags.
 */
package app.richtext

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import recompose.updateChangedFlags
import textstyle.TextStyle
import textui.MarkdownText

// Re-runs the rich text composable with the arguments it was first called with
class RichTextRecomposeBlock(
    private val text: String,
    private val modifier: Modifier,
    private val color: Long,
    private val maxLines: Int,
    private val textStyle: TextStyle,
    private val minLines: Int,
    private val softWrap: Boolean,
    private val linkColor: Long,
    private val fontSize: Long,
    private val lineHeight: Long,
    private val selectable: Boolean,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    /**
     * The first changed mask gets its lowest bit set before updateChangedFlags; the second is only
     * passed through updateChangedFlags, and defaults goes through as given.
     */
    override fun invoke(composer: Composer, force: Int) {
        MarkdownText(
            text,
            modifier,
            color,
            maxLines,
            textStyle,
            minLines,
            softWrap,
            linkColor,
            fontSize,
            lineHeight,
            selectable,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            defaults,
        )
    }
}
