/*
 * Defines one callback class that plays many roles, chosen by an integer kind fixed at
 * construction, with every role backed by the same MutableState. Depending on kind, invoke stores
 * a converted argument in the state, calls a function held in the state, fills an analytics event,
 * or draws a line using the state as a colour or border. Each kind casts its argument, and often
 * the state, to one expected type, so a handler may only receive values matching its kind or the
 * cast throws.
 */
package app.voucher

import O.f_2
import Q.i2_2
import S0.H_2
import analytics.AnalyticsTrackerImpl
import app.analytics4.EventBuilder
import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.DismissValue
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import app1001.common.domain.model.Action
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.LocaleData
import assets.AssetEventLambda
import formatting.analyticsValue
import kotlin.jvm.internal.Lambda
import tracking.analyticsTracker

/**
 * Callback backed by a single [MutableState]; [kind] selects which of the
 * state-updating behaviours this instance performs.
 */
@Suppress("UNCHECKED_CAST")
class VoucherHandler(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Returns Unit for most kinds; kind 18 returns false and unknown kinds return a Float.
     */
    override fun invoke(value: Any?): Any? {
        // Any kind not listed treats the state as a Float-to-Float function and returns its result
        // for the argument converted to Float.
        when (kind) {
            0, 2, 4, 6, 7, 8 -> state.value = value as Boolean
            1 -> {
                // Names the event and attaches the voucher text held in the state, which must
                // therefore be a String.
                val builder = value as EventBuilder
                builder.name = "invalid_voucher_entered"
                builder.put("voucher", analyticsValue(state.value as String))
            }
            3 -> state.value = value as String
            // Stores a new Configuration built from the argument, so the state holds a separate
            // object rather than the argument itself.
            5 -> state.value = Configuration(value as Configuration)
            9 -> {
                // Stores the b field when the c flag is true, and the a field otherwise.
                val selection = value as f_2
                state.value = if (selection.c) selection.b else selection.a
            }
            10 -> {
                val list = value as List<*>
                if (state != null) {
                    state.value = list
                }
            }
            11 -> state.value = value as H_2
            // For these kinds the state holds a callback, and invoke simply forwards the argument
            // to it.
            12 -> (state.value as (Offset) -> Unit).invoke(value as Offset)
            13, 14, 15 -> (state.value as (Action) -> Unit).invoke(value as Action)
            16 -> {
                // Kind 16 records an analytics event for the asset before passing the asset to the
                // stored callback.
                val asset = value as Asset
                (analyticsTracker() as AnalyticsTrackerImpl).track(AssetEventLambda(asset, 1))
                (state.value as (Asset) -> Unit).invoke(asset)
            }
            17 -> with(value as DrawScope) {
                val color = state.value as Color
                val lineLength = i2_2.a.toPx()
                val strokeWidth = i2_2.b.toPx()
                // The line is inset by half the stroke at both ends, because round caps extend
                // that far. For example, a 20px length with a 4px stroke runs from 2 to 18, and
                // the caps bring it back out to 0 to 20.
                val halfStroke = strokeWidth / 2
                drawLine(
                    color = color,
                    start = Offset(halfStroke, center.y),
                    end = Offset(lineLength - halfStroke, center.y),
                    strokeWidth = strokeWidth,
                    cap = StrokeCap.Round,
                )
            }
            18 -> {
                // Stores true only when the swipe ends at DismissedToStart, then returns false
                // instead of Unit.
                state.value = (value as DismissValue) == DismissValue.DismissedToStart
                return false
            }
            19 -> (state.value as (Asset) -> Unit).invoke(value as Asset)
            20 -> with(value as ContentDrawScope) {
                // The content is drawn first so the border paints on top of it.
                drawContent()
                val strokeWidth = (state.value as BorderStroke).width.toPx()
                // Bottom border drawn along the lower edge of the content
                val y = size.height - strokeWidth / 2
                drawLine(
                    brush = (state.value as BorderStroke).brush,
                    start = Offset(0f, y),
                    end = Offset(size.width, y),
                    strokeWidth = strokeWidth,
                )
            }
            // Stores only the isFocused flag, so the state turns false when focus leaves.
            21, 22 -> state.value = (value as FocusState).isFocused
            // Stores the locale's code string, not the LocaleData object.
            23 -> state.value = (value as LocaleData).code
            else -> return (state.value as (Float) -> Float).invoke((value as Number).toFloat())
        }
        return Unit
    }
}
