/*
 * Renders one of three contents chosen by two flags. With showIcon set, a row node holds the
 * details buttons followed by the title in a custom text style. With only showButton set, a
 * 48-sized button invokes searchAction. With neither set, an empty group is emitted. Every branch
 * opens and closes exactly one keyed group, and the row branch also closes its node before its
 * group.
 */
package modular

import C.i0_2
import androidx.compose.foundation.layout.Arrangement as k_2
import androidx.compose.ui.node.ComposeUiNode as h_2
import S0.K_2
import S0.x_2
import T.c1_2
import T.h1_2
import T.i1_2
import T.n0_2
import androidx.compose.runtime.ComposerImpl as o_2
import androidx.compose.ui.text.font.FontWeight as t_2
import androidx.compose.runtime.Composer
import app.theme2.AppColors
import app.download.ui.DetailsButtons
import i0.p
import kotlin.jvm.internal.Lambda
import s.D_2

class SearchBarSlot(
    val showIcon: Boolean,
    val showButton: Boolean,
    searchAction: vd.a_2,
    detailsAction: vd.a_2,
    val title: String
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * The cast runs at construction, so a searchAction that is not a Lambda makes the constructor
     * throw.
     */
    val searchAction: Lambda<*> = searchAction as Lambda<*>
    /**
     * It is stored untyped and cast back to vd.a_2 when passed to DetailsButtons.
     */
    val detailsAction: Any? = detailsAction

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        // Worked example: flags 16 give 16 and 0x51 = 16, allowing a skip via O(); flags 17 never
        // skip.
        if (((p3 as Number).toInt() and 0x51) == 16 && (composer as o_2).y()) {
            (composer as o_2).O()
        } else {
            val emptyModifier = p.a
            // showIcon takes precedence, so showButton is ignored whenever showIcon is true.
            if (showIcon) {
                val composerImpl = composer as o_2
                composerImpl.U(-493418825)
                val alignment = i0.c_2.k
                val measurePolicy = i0_2.a(k_2.a, alignment, composerImpl, 48)
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.m()
                val modifier = i0.a_2.c(composerImpl, emptyModifier)
                val nodeFactory = h_2.b
                // Emit the row layout node.
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                W.b_2.r(composerImpl, measurePolicy, h_2.f)
                W.b_2.r(composerImpl, localMap, h_2.e)
                val setCompositeKeyHash = h_2.i
                if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                    D_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                W.b_2.r(composerImpl, modifier, h_2.c)
                DetailsButtons.render(detailsAction as vd.a_2, composerImpl, 0)
                // The text style starts from the e field of the value held by composition local
                // i1_2.a.
                val baseStyle = (composerImpl.k(i1_2.a) as h1_2).e
                val textOption = x_2()
                val lineHeightStyle = d1.i_2(d1.f_2.b, 17)
                val fontSize = x7.a_2.E(18)
                val lineHeight = x7.a_2.E(24)
                val fontWeight = t_2(600)
                // The style overrides color with AppColors.textColor, size 18, line height 24 and
                // weight 600, and applies 0.5 through x7.a_2.D.
                val style = K_2.a(
                    baseStyle,
                    AppColors.textColor,
                    fontSize,
                    fontWeight,
                    null,
                    x7.a_2.D(0.5),
                    null,
                    0,
                    0,
                    lineHeight,
                    textOption,
                    lineHeightStyle,
                    15073144
                )
                // The title goes into the row after the details buttons, so it follows them.
                c1_2.a(
                    title, emptyModifier, 0L, 0L, null, 0L, null, 0L, 0, false, 1, 0, style,
                    composerImpl, 48, 3072, 57340
                )
                // q(true) closes the row node and must come before q(false), which closes the
                // group opened with key -493418825.
                composerImpl.q(true)
                composerImpl.q(false)
            } else if (showButton) {
                val composerImpl = composer as o_2
                composerImpl.U(-492405652)
                // The button's modifier is the 48 size from d_2.k combined with the string
                // "modular_screen_search_icon_button" through Ia.i_2.O.
                val modifier = Ia.i_2.O(
                    androidx.compose.foundation.layout.d_2.k(emptyModifier, 48),
                    "modular_screen_search_icon_button"
                )
                val icon = SearchButtonIcon.content
                // searchAction is passed back as vd.a_2 together with the icon from
                // SearchButtonIcon.content.
                n0_2.d(searchAction as vd.a_2, modifier, false, null, icon, composerImpl, 196608, 28)
                composerImpl.q(false)
            } else {
                val composerImpl = composer as o_2
                // The empty group keeps the rule that each branch emits one group with its own
                // key.
                composerImpl.U(-491911698)
                composerImpl.q(false)
            }
        }
        return Unit
    }
}
