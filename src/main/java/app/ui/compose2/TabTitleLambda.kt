/*
 * Serves three composable bodies through one (Composer, Int) function, chosen by kind: custom
 * environment info, a call to L.W_2.k with a P.U_2 handle, or a pager tab title. data is untyped
 * and cast per kind. It must be an App1001CustomEnv for kind 0, a P.U_2 for kind 1 and a
 * PagerState otherwise. The secondary constructor fixes kind 1. For kinds 0 and 1, pageIndex
 * carries changed bits, not a page number.
 */
package app.ui.compose2

import Q.S2_2
import Q.T2_2
import Q.U2_2
import androidx.compose.runtime.Composer
import app.theme2.ColorPalette
import app.theme2.LocalColors
import app1001.common.domain.model.login.App1001CustomEnv
import com.google.accompanist.pager.PagerState
import tv.app1001.android.R

class TabTitleLambda(
    private val isTrailer: Boolean,
    private val data: Any?,
    private val pageIndex: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Stores the handle in data and sets kind 1. isTrailer and pageIndex keep their places.
     */
    constructor(handle: P.U_2, isTrailer: Boolean, pageIndex: Int) : this(isTrailer, handle, pageIndex, 1)

    override fun invoke(p1: Composer, p2: Int) {
        val comp = p1
        when (this.kind) {
            // pageIndex or 1 forces the lowest bit on before W.b_2.t, so a pageIndex of 4 arrives
            // as 5. The same holds for kind 1.
            0 ->
                app.compose2.CustomEnvInfo(
                    this.isTrailer,
                    this.data as App1001CustomEnv,
                    comp,
                    W.b_2.t(this.pageIndex or 1)
                )

            1 ->
                L.W_2.k(
                    this.data as P.U_2,
                    this.isTrailer,
                    comp,
                    W.b_2.t(this.pageIndex or 1)
                )

            else -> {
                // isTrailer picks the title: trailerAndMore when true, moreLikeThis when false.
                val text = if ((this.isTrailer)) {
                    t4.d_2.d(R.string.trailerAndMore, 0, comp)
                } else {
                    t4.d_2.d(R.string.moreLikeThis, 0, comp)
                }
                val composerImpl = comp as W.o_2
                val textStyle = (composerImpl.k(U2_2.b) as T2_2).i
                // Only the tab whose pageIndex equals the pager's currentPage gets the palette
                // accent. Every other tab gets the fixed color built from 4288914604L. For
                // example, with currentPage 2, only the tab with pageIndex 2 is highlighted.
                val color = if (((this.data as PagerState).currentPage == this.pageIndex)) {
                    (composerImpl.k(LocalColors) as ColorPalette).accent
                } else {
                    p0.M_2.d(4288914604L)
                }
                // The text style comes from field i of the U2_2.b local and fills its own slot,
                // separate from the color chosen above.
                S2_2.b(
                    text, null, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composerImpl,
                    0, 0, 65530
                )
            }
        }
    }
}
