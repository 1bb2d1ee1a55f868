package v4

import androidx.core.text.BidiFormatter

/** The text wrapped in Unicode direction marks for an RTL or LTR context, so mixed-script text keeps its order. */
fun String.toDirectionalText(isRtl: Boolean): String = BidiFormatter.getInstance(isRtl).unicodeWrap(this)
