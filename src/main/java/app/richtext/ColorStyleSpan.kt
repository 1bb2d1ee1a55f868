/*
 * Markdown plugin that only acts in configureTheme, copying a color and the font size of a
 * TextStyle onto a Span; its text-setting and visitor hooks are empty.
 */
package app.richtext

import android.text.SpannableStringBuilder
import colors.ColorMath
import colors.ColorUtils
import markdown.MarkdownPlugin
import markdown.RenderCollector
import textstyle.TextStyle
import theme.Span
import app.ui.unit.TextUnit

class ColorStyleSpan(
    private val color: Long,
    private val textStyle: TextStyle,
) : MarkdownPlugin() {
    override fun beforeSetText(textView: LinkTextView) {}

    override fun afterSetText(
        textView: LinkTextView,
        spannableStringBuilder: SpannableStringBuilder,
    ) {
    }

    override fun configureTheme(span: Span) {
        // A transparent color is not converted; the link color is set to 1 instead of an ARGB
        // value.
        span.linkColor = if (color == ColorUtils.Transparent) {
            1
        } else {
            ColorMath.toArgb(color)
        }

        span.textSize = TextUnit.getValue(textStyle.spanStyle.fontSize).toInt()
    }

    override fun configureVisitor(builder: RenderCollector) {}
}
