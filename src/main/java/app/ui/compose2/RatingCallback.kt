/*
 * Adapts a one-argument callback to three uses, chosen by mode. Mode 0 treats the input as a
 * Rating, forwards it, then sets the state to true. Mode 1 treats it as an Offset and forwards the
 * character offset from the TextLayoutResult held in the state. Any other mode forwards a
 * CountryData and stores it in the state.
 */
package app.ui.compose2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult
import app.country.CountryData
import app1001.common.domain.model.rating.Rating
import kotlin.jvm.internal.Lambda

class RatingCallback(
    @JvmField val callback: (Any?) -> Any?,
    @JvmField val state: MutableState<Any?>,
    @JvmField val mode: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * This shorter constructor always picks mode 1, the text position lookup.
     */
    constructor(state: MutableState<Any?>, callback: (Any?) -> Any?) : this(
        callback = callback,
        state = state,
        mode = 1,
    )

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val rating = p1 as Rating
                callback.invoke(rating)
                state.value = true
            }

            1 -> {
                val position = p1 as Offset
                // If no layout has been stored in the state yet, the tap is dropped and the
                // callback is not called.
                val summary = state.value as TextLayoutResult?
                if (summary != null) {
                    callback.invoke(summary.getOffsetForPosition(position))
                }
            }

            else -> {
                val value = p1 as CountryData
                callback.invoke(value)
                state.value = value
            }
        }
    }
}
