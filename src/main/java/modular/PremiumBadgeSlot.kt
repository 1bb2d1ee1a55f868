/*
 * Shows a badge inside a box node unless hideBadge is set. A non-empty imageUrl is loaded as an
 * image through a request built with the composition's Context. An empty URL instead shows a
 * drawable picked by isFree on premiumContentType, tinted with the palette's accent. Each branch
 * wraps its content in its own keyed group, closed before the box node is closed.
 */
package modular

import C.r_2
import G5.E_2
import androidx.compose.ui.node.ComposeUiNode as h_2
import T.C_2
import androidx.compose.runtime.ComposerImpl as o_2
import android.content.Context
import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.theme2.AppPalette
import app.theme2.LocalColors
import app1001.common.domain.model.subscription.isFree
import i0.p
import kotlin.jvm.internal.Lambda
import s.D_2
import tv.app1001.android.R

class PremiumBadgeSlot(
    val premiumContentType: Int,
    val imageUrl: String,
    val hideBadge: Boolean
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * p1 is never read; p2 is the composer and p3 the changed flags.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        // Worked example: flags 16 give 16 and 0x51 = 16, so the body may be skipped via O();
        // flags 17 give 17, so it runs.
        if (((p3 as Number).toInt() and 0x51) == 16 && (composer as o_2).y()) {
            (composer as o_2).O()
        } else if (!hideBadge) {
            // When hideBadge is true nothing is emitted, not even the box.
            val emptyModifier = p.a
            val boxModifier = d_2.c(emptyModifier, 1.0f)
            val measurePolicy = r_2.d(i0.c_2.e, false)
            val composerImpl = composer as o_2
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val modifier = i0.a_2.c(composer, boxModifier)
            val nodeFactory = h_2.b
            // Emit the box layout node.
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.i0()
            }
            W.b_2.r(composer, measurePolicy, h_2.f)
            W.b_2.r(composer, localMap, h_2.e)
            val setCompositeKeyHash = h_2.i
            if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                D_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
            }
            W.b_2.r(composer, modifier, h_2.c)
            val url = imageUrl
            // Only an empty string takes the drawable branch; any other URL is handed to the image
            // request.
            if (url.length > 0) {
                // The two branches open groups with different keys, and each U() call is matched
                // by a q(false) before the box closes.
                composerImpl.U(288973157)
                // The Context comes from a composition local read through k(), so the request
                // builder is created on each run of this branch.
                val builder = P5.h_2(composerImpl.k(AndroidCompositionLocals_androidKt.b) as Context)
                builder.c = url
                builder.h = E_2()
                val request = builder.a()
                val contentScale = F0.i_2.b
                F5.n_2.a(
                    request,
                    d_2.o(d_2.d(emptyModifier, 32), 48),
                    contentScale,
                    composer,
                    1573304
                )
                composerImpl.q(false)
            } else {
                composerImpl.U(289557941)
                val colorsComposer = composer as o_2
                // A nested group wraps only the LocalColors read and is closed before the palette
                // is used.
                colorsComposer.U(-1647318738)
                val palette = colorsComposer.k(LocalColors.local) as AppPalette
                colorsComposer.q(false)
                val tint = palette.accent
                // A free content type gets icon_1001 and any other gets crown_1001; the icon
                // modifier uses size 40 with no content description.
                C_2.a(
                    db.a_2.H(
                        if (isFree(premiumContentType)) R.drawable.icon_1001 else R.drawable.crown_1001,
                        0,
                        composer
                    ),
                    null,
                    d_2.q(d_2.o(emptyModifier, 40)),
                    tint,
                    composer,
                    440,
                    0
                )
                composerImpl.q(false)
            }
            // Closes the box node opened by Y(); it runs only on the branch that opened it.
            composerImpl.q(true)
        }
        return Unit
    }
}
