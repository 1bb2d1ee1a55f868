/*
 * Adapts a zero-argument block to a one-argument function whose behaviour depends on kind. Kind 1
 * returns the o0.d_2 value from block rewrapped, kind 3 packs the float from block through
 * mh.g_2.J into an f1.j_2, and kind 6 returns block's ComposeView. Every other kind, including
 * negative ones, casts its argument, calls block and returns Unit. In each branch the cast comes
 * first, so an argument of the wrong type throws before block runs.
 */
package app.ui.compose2

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import kotlin.jvm.internal.Lambda

class SwitchingFunction1(
    val kind: Int,
    val block: () -> Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                (p1 as Number).toInt()
                block()
                return Unit
            }

            1 -> {
                p1 as f1.c_2
                val packed = (block() as o0.d_2).a
                return o0.d_2(packed)
            }

            2 -> {
                val packed = (p1 as o0.d_2).a
                block()
                return Unit
            }

            3 -> {
                p1 as f1.c_2
                // horizontal offset from the rounded value, vertical offset zero
                val packed = mh.g_2.J(xd.a_2.U((block() as Number).toFloat()), 0)
                return f1.j_2(packed)
            }

            4 -> {
                p1 as Throwable
                block()
                return Unit
            }

            5 -> {
                val packed = (p1 as o0.d_2).a
                block()
                return Unit
            }

            6 -> {
                p1 as Context
                return block() as ComposeView
            }
        }
        p1 as Throwable
        block()
        return Unit
    }
}
