/*
 * Supplies the content for a detail-screen call-to-action in three forms chosen by kind. Kind 0
 * shows a 24f element or the button label, depending on a telecom activation state. Kind 1 builds
 * a draw block from a theme color and a callback. Any other kind draws an item with the given item
 * colors. Because state is untyped and cast per kind, each kind must be built with the matching
 * state type; the secondary constructor fixes kind 2 for the item-colors form.
 */
package app.ui.compose2

import Q.S2_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.theme2.ColorPalette
import app.theme2.LocalColors
import app1001.common.domain.model.telecoms.TelecomsActivationState
import tv.app1001.android.R

class DetailCtaButtonContent(
    private val state: Any?,
    private val isRenewal: Boolean,
    private val kind: Int,
) : Function3<Any?, Composer, Int, Any> {
    /**
     * Puts itemColors into state and fixes kind 2. Kinds 0 and 1 must be built with the primary
     * constructor.
     */
    constructor(isRenewal: Boolean, itemColors: T.w0_2) : this(itemColors, isRenewal, 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
        composer: Composer,
        changed: Int
    ): Any {
        // Every cast here is unchecked at compile time. A state or p1 of the wrong type for the
        // chosen kind fails with ClassCastException when invoke runs.
        return when (this.kind) {
            0 -> {
                // While the state is loading, only a 24f element tinted with the palette
                // background is emitted, and no label appears.
                if ((this.state as TelecomsActivationState).isLoading()) {
                    val composerImpl = composer as W.o_2
                    val modifier = androidx.compose.foundation.layout.d_2.k(i0.p.a, 24f)
                    val colors = composerImpl.k(LocalColors) as ColorPalette
                    Q.k1_2.a(modifier, colors.background, 0.0f, 0L, 0, composerImpl, 6, 28)
                } else {
                    // isRenewal picks the label: true gives renewSubscription and false gives
                    // telecoOfferActivationbutton. Both labels are passed x7.a_2.E(18) and
                    // W0.t_2.d.
                    val buttonLabelRes = if (this.isRenewal) {
                        R.string.renewSubscription
                    } else {
                        R.string.telecoOfferActivationbutton
                    }
                    S2_2.b(
                        t4.d_2.d(buttonLabelRes, 0, composer), null, 0L, x7.a_2.E(18), W0.t_2.d, 0L, null, 0L, 0,
                        false, 0, 0, null, null, composer, 199680, 0, 131030
                    )
                }
                // Kind 0 returns Unit. Kind 1 returns whatever androidx.compose.ui.draw.a_2.b
                // gives back, so callers must accept either result.
                Unit
            }

            1 -> {
                val modifier = p1 as Modifier
                val composerImpl = composer as W.o_2
                val color = (composerImpl.k(P.b0_2.a) as P.a0_2).a
                // The three checks are joined with a non-short-circuit or. As a result f, g and h
                // all run on every pass, even when an earlier one already reports a change.
                val callback = this.state as () -> Any?
                val invalid = composerImpl.f(color) or composerImpl.g(callback) or composerImpl.h(this.isRenewal)
                // Reuses the remembered draw block unless one of its inputs changed.
                var drawBlock = composerImpl.I()
                // A new block is also built from P.f_2 when the slot still holds W.k_2.a, as on
                // the first pass. f0 then stores that block for later passes.
                if (invalid || drawBlock == W.k_2.a) {
                    drawBlock = P.f_2(color, callback, this.isRenewal)
                    composerImpl.f0(drawBlock)
                }
                androidx.compose.ui.draw.a_2.b(modifier, drawBlock as Function1<Any?, Any?>)
            }

            else -> {
                // Keeps only bits 1 to 3 of changed and adds the fixed 0x6000000. For a changed of
                // 0x1B this gives 0x600000A.
                T.C0_2.a.b(
                    p1 as T.N0_2, null, this.isRenewal, this.state as T.w0_2, null, null, 0.0f, 0.0f, composer,
                    (changed and 0xe) or 0x6000000, 242
                )
                Unit
            }
        }
    }
}
