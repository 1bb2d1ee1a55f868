/*
 * Draws one of three pieces of sheet content when invoked as a two-argument composable lambda,
 * with the branch fixed by the constructor that built the instance. Kinds 0 and 1 forward to
 * ButtonComposable.SecondaryButton and PlaybackControls. Kind 2 builds a column node by hand on a
 * surface-colored background, holding a title and a row with a clickable link. The link's handler
 * is a SwitchingFunction1 cached in the composer and rebuilt only when onClick changes, so
 * recompositions with the same callback keep the same handler object.
 */
package app.ui.compose2

import Q.S2_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import buttons.ButtonComposable
import kotlin.jvm.internal.Lambda
import player.PlaybackControls
import app.theme2.AppColors

/**
 * The private constructor takes kind directly, and the public ones fix it at 0, 1 or 2. modifier
 * is Any? because kind 2 stores a function in it, while kinds 0 and 1 store a Modifier.
 */
class SheetContent private constructor(
    val kind: Int,
    val enabled: Boolean,
    val modifier: Any?,
    val onClick: () -> Unit,
    val titleRes: Int,
    val subtitleRes: Int,
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {

    /**
     * Builds kind 2: secondaryAction is kept in the modifier field, and onClick becomes the
     * handler behind the link text.
     */
    constructor(
        titleRes: Int,
        subtitleRes: Int,
        onClick: () -> Unit,
        secondaryAction: () -> Unit,
        enabled: Boolean,
    ) : this(
        kind = 2,
        enabled = enabled,
        modifier = secondaryAction,
        onClick = onClick,
        titleRes = titleRes,
        subtitleRes = subtitleRes,
    )

    /**
     * Kinds 0 and 1 take the same parameter types, so only the order of modifier and enabled
     * chooses the overload; swapping them at a call site switches between SecondaryButton and
     * PlaybackControls.
     */
    constructor(
        modifier: Modifier,
        enabled: Boolean,
        onClick: () -> Unit,
        titleRes: Int,
        subtitleRes: Int,
    ) : this(
        kind = 0,
        enabled = enabled,
        modifier = modifier,
        onClick = onClick,
        titleRes = titleRes,
        subtitleRes = subtitleRes,
    )

    constructor(
        enabled: Boolean,
        modifier: Modifier,
        onClick: () -> Unit,
        titleRes: Int,
        subtitleRes: Int,
    ) : this(
        kind = 1,
        enabled = enabled,
        modifier = modifier,
        onClick = onClick,
        titleRes = titleRes,
        subtitleRes = subtitleRes,
    )

    override fun invoke(composer: Composer?, changed: Int) {
        when (kind) {
            0 -> {
                // The modifier as Modifier cast holds here because the kind 0 and kind 1
                // constructors accept only a Modifier.
                ButtonComposable.SecondaryButton(
                    W.b_2.t(titleRes or 1),
                    subtitleRes,
                    composer,
                    modifier as Modifier,
                    onClick,
                    enabled,
                )
            }
            1 -> {
                PlaybackControls(
                    W.b_2.t(titleRes or 1),
                    subtitleRes,
                    composer,
                    modifier as Modifier,
                    onClick,
                    enabled,
                )
            }
            else -> {
                // Kind 2 emits nothing when changed and 0xb equals 2 and y() is true, running only
                // O(); for example changed = 6 masks to 2 and may skip, while changed = 3 masks to
                // 3 and always draws.
                if ((changed and 0xb) == 2) {
                    val skipping = composer as W.o_2
                    if (skipping.y()) {
                        skipping.O()
                        return
                    }
                }
                val companion = i0.p.a
                val fullWidth = androidx.compose.foundation.layout.d_2.c(companion, 1.0f)
                val background = AppColors.colors(composer).surface()
                val cornerSize = K.d_2(28f)
                val columnModifier = androidx.compose.foundation.a_2.b(
                    fullWidth,
                    background,
                    K.f_2(cornerSize, cornerSize, cornerSize, cornerSize)
                )

                // column node holding the title and the link row
                val columnPolicy = C.y_2.a(C.k_2.c, i0.c_2.m, composer, 0)
                // The column follows a fixed order: read P and m(), materialize the modifier, open
                // with Y(), call l or i0 depending on O, then write the policy, locals, key hash
                // and modifier.
                val composerImpl = composer as W.o_2
                val columnHash = composerImpl.P
                val columnLocals = composerImpl.m()
                val columnMaterialized = i0.a_2.c(composer, columnModifier)
                val nodeFactory = H0.h_2.b
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                val setMeasurePolicy = H0.h_2.f
                W.b_2.r(composer, columnPolicy, setMeasurePolicy)
                val setLocals = H0.h_2.e
                W.b_2.r(composer, columnLocals, setLocals)
                val setKeyHash = H0.h_2.i
                // The key hash is written only on a pass where O is true or the stored value from
                // I() no longer matches columnHash.
                if (composerImpl.O || composerImpl.I() != columnHash) {
                    s.D_2.s(columnHash, composerImpl, columnHash, setKeyHash)
                }
                val setModifier = H0.h_2.c
                W.b_2.r(composer, columnMaterialized, setModifier)

                val title = t4.d_2.d(titleRes, 0, composer)
                val padding = 24f
                val titleModifier = androidx.compose.foundation.layout.d_2.c(
                    androidx.compose.foundation.layout.a_2.k(companion, padding),
                    1.0f
                )
                // centered when enabled, start-aligned otherwise
                val alignment = if (enabled) 3 else 5
                val fontSize = x7.a_2.E(20)
                S2_2.b(
                    title, titleModifier, AppColors.colors(composer).onSurface(), fontSize, null, 0L,
                    d1.k_2(alignment), 0L, 0, false, 0, 0, null, null, composer, 3120, 0, 130544
                )

                // row node holding the clickable link
                val rowModifier = androidx.compose.foundation.layout.a_2.m(
                    padding, 0.0f, 2,
                    androidx.compose.foundation.layout.d_2.c(companion, 1.0f)
                )
                // The row reuses the node factory and setters captured for the column, and it is
                // opened while the column is still open, so it nests inside it.
                val rowPolicy = C.i0_2.a(C.k_2.b, i0.c_2.j, composer, 6)
                val rowHash = composerImpl.P
                val rowLocals = composerImpl.m()
                val rowMaterialized = i0.a_2.c(composer, rowModifier)
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                W.b_2.r(composer, rowPolicy, setMeasurePolicy)
                W.b_2.r(composer, rowLocals, setLocals)
                if (composerImpl.O || composerImpl.I() != rowHash) {
                    s.D_2.s(rowHash, composerImpl, rowHash, setKeyHash)
                }
                W.b_2.r(composer, rowMaterialized, setModifier)
                // The U and q(false) pair brackets the read of W.k_2.a, which is later compared
                // with I() as the marker for an empty slot.
                composerImpl.U(-2051406016)
                val empty = W.k_2.a
                composerImpl.q(false)

                // The link text is built by S0.g_2 from the subtitle string and sits in the row
                // with 24f passed for two of its padding values.
                val linkText = S0.g_2(6, t4.d_2.d(subtitleRes, 0, composer), null)
                val linkModifier = androidx.compose.foundation.layout.a_2.o(companion, 0.0f, 0.0f, padding, padding, 3)
                val linkStyle = S0.K_2(
                    AppColors.colors(composer).accent(), 0L, null, 0L, null, 0, 0, 0L, null, 16777214
                )
                composerImpl.U(-2051389942)
                val onClick = this.onClick
                // g(onClick) reports whether the callback differs from the one recorded before,
                // and I() returns the stored slot value, which equals the empty marker when
                // nothing has been stored yet.
                val clickChanged = composerImpl.g(onClick)
                var clickHandler = composerImpl.I()
                // remembered click handler, rebuilt when the callback changes
                if (clickChanged || clickHandler === empty) {
                    // SwitchingFunction1 kind 0 casts its argument to Number and then calls
                    // onClick, so the text receives a handler taking an Int and returning Unit; f0
                    // stores it for later passes.
                    clickHandler = SwitchingFunction1(0, onClick)
                    composerImpl.f0(clickHandler)
                }
                val onTextClick = clickHandler as (Any?) -> Any?
                composerImpl.q(false)
                L.W_2.e(linkText, linkModifier, linkStyle, false, 0, 0, null, onTextClick, composer, 48, 120)
                // The first q(true) closes the row and the second closes the column, matching the
                // two Y() calls in reverse order, so content emitted after return lands outside
                // both.
                composerImpl.q(true)
                composerImpl.q(true)
                return
            }
        }
    }
}
