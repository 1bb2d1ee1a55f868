/*
 * TextView that handles taps on ClickableSpans itself unless text selection is on. It moves a
 * touch point into layout coordinates, turns it into a line and a character offset, and looks up
 * the spans covering that offset. A down on a link is consumed, and the matching up fires the
 * first span's onClick.
 */
package app.richtext

import android.content.Context
import android.text.Layout
import android.text.Spannable
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView as i0_2

class LinkTextView(context: Context, attributeSet: AttributeSet?) :
    i0_2(context, attributeSet) {

    /**
     * Mirrors the last value given to setTextIsSelectable, starting false, so onTouchEvent can
     * pick its path.
     */
    private var textIsSelectable = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The click is performed on the up event only, before the selectable check.
        if (event.action == MotionEvent.ACTION_UP) {
            super.performClick()
        }

        if (textIsSelectable) {
            return super.onTouchEvent(event)
        }

        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_DOWN) {
            var toIntExact = event.x.toInt()
            var toIntExact2 = event.y.toInt()

            // Example: x 50 with left padding 10 and scrollX 20 gives layout x 60.
            toIntExact -= totalPaddingLeft
            toIntExact2 -= totalPaddingTop

            toIntExact += scrollX
            toIntExact2 += scrollY

            val layout: Layout = layout
            val line = layout.getLineForVertical(toIntExact2)
            val offsetForHorizontal = layout.getOffsetForHorizontal(line, toIntExact.toFloat())
            // Text must be Spannable here, or the cast throws.
            val spannable = text as Spannable
            val links = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan::class.java)

            if (links.isNotEmpty()) {
                if (event.action == MotionEvent.ACTION_UP) {
                    links[0].onClick(this)
                }
                return true
            }
        }
        return false
    }

    override fun setTextIsSelectable(textIsSelectable: Boolean) {
        super.setTextIsSelectable(textIsSelectable)
        this.textIsSelectable = textIsSelectable
    }
}
