/*
 * Implements two three-argument lambdas chosen by policyType: 0 measures one child and reports its
 * width less the padding on both sides, while any other value returns one of three specs, chosen
 * from state pairs of a segment, inside a replaceable group. The companion holds one instance of
 * each.
 */
package app.ui.anchors

import androidx.compose.runtime.Composer
import v.h0_2
import v.q0_2

class AnchorLayoutPolicy(arity: Int, val policyType: Int) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when(this.policyType) {
        0 -> {
            val measureScope = p1 as F0.P_2
            val measurable = p2 as F0.M_2
            val constraints = (p3 as f1.a_2).a
            val padding = measureScope.A(AnchorPadding)
            // Padding counts once per side, so a padding of 8 gives 16, and an 80-wide placeable
            // reports 64.
            val doublePadding = padding * 2
            val placeable = measurable.W(f1.b_2.i(doublePadding, 0, constraints))
            val height = placeable.b
            // The measured width is reduced by the padding on both sides
            val width = placeable.a - doublePadding
            val placement = Q.i1_2(placeable, padding, 2)
            measureScope.d0(width, height, emptyMap<Any, Any>(), placement)
        }
        else -> {
            val segment = p1 as h0_2
            val composer = p2 as Composer
            composer.startReplaceableGroup(-1154662212)
            // The else branch runs only when segment.a is false for the first pair and true for
            // (UnfocusedEmpty, Focused) or (UnfocusedNotEmpty, UnfocusedEmpty).
            val spec: Any? = if (segment.a(ActionState.Focused, ActionState.UnfocusedEmpty)) {
                v.e_2.r(67, 0, v.B_2.c, 2)
            } else if (!segment.a(ActionState.UnfocusedEmpty, ActionState.Focused) && !segment.a(ActionState.UnfocusedNotEmpty, ActionState.UnfocusedEmpty)) {
                v.e_2.q(7, null)
            } else {
                q0_2(83, 67, v.B_2.c)
            }
            composer.endReplaceableGroup()
            spec
        }
    }

    companion object {
        @JvmField
        val measurePolicy = AnchorLayoutPolicy(3, 0)

        @JvmField
        val transitionSpec = AnchorLayoutPolicy(3, 1)
    }
}
