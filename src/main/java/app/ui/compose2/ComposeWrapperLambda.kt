/*
 * Adapts a fixed set of card and dialog composables to the two-argument (Composer, Int) function
 * shape, so one object can be stored and called again later with a composer. The constructor
 * captures the flag, both callbacks and the changed bits, and kind picks which composable invoke
 * calls.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer

class ComposeWrapperLambda(
    private val changedFlags: Int,
    private val kind: Int,
    private val first: () -> Unit,
    private val second: () -> Unit,
    private val flag: Boolean,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        val comp = p1
        when (this.kind) {
            // Kind 0 or 1 calls Card, 2 or 3 calls MenuDialog, and any other value, negative ones
            // included, calls ConfirmDialog. Each branch passes the same arguments in the same
            // order. The incoming p2 is ignored: the flags come from changedFlags with bit 1
            // forced on, so a changedFlags of 6 reaches W.b_2.t as 7.
            0 ->
                app.compose2.Card(
                    this.flag,
                    this.first,
                    this.second,
                    comp,
                    W.b_2.t(this.changedFlags or 1)
                )

            1 ->
                app.compose2.Card(
                    this.flag,
                    this.first,
                    this.second,
                    comp,
                    W.b_2.t(this.changedFlags or 1)
                )

            2 ->
                app.compose2.MenuDialog(
                    this.flag,
                    this.first,
                    this.second,
                    comp,
                    W.b_2.t(this.changedFlags or 1)
                )

            3 ->
                app.compose2.MenuDialog(
                    this.flag,
                    this.first,
                    this.second,
                    comp,
                    W.b_2.t(this.changedFlags or 1)
                )

            else ->
                app.compose2.ConfirmDialog(
                    this.flag,
                    this.first,
                    this.second,
                    comp,
                    W.b_2.t(this.changedFlags or 1)
                )
        }
    }
}
