/*
 * Builds a LinkTextView for a given Context with its link color and max lines set, selection
 * turned off and LinkMovementMethod installed.
 */
package app.richtext

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import colors.ColorMath
import colors.ColorUtils
import textstyle.TextStyle

class LinkTextViewFactory(
    private val color: Long,
    private val textStyle: TextStyle,
    private val linkColor: Long,
    private val maxLines: Int,
) : (Context) -> LinkTextView {
    override fun invoke(context: Context): LinkTextView {
        // Picks the first specified color: the explicit color, then the style's color, then
        // linkColor; for example, when both the color and the style's color are unspecified, the
        // result is linkColor.
        val linkTextColor =
            if (color != ColorUtils.Unspecified) {
                color
            } else {
                if (textStyle.color != ColorUtils.Unspecified) {
                    textStyle.color
                } else {
                    linkColor
                }
            }

        return LinkTextView(context, null).apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
            this.maxLines = this@LinkTextViewFactory.maxLines
            setLinkTextColor(ColorMath.toArgb(linkTextColor))
            setTextIsSelectable(false)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
