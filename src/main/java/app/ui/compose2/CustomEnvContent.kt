/*
 * Draws a custom environment's settings either as a bare padded column of label/value rows or, for
 * any other mode, wrapped in a ContentCard. A non-zero mode passes a new mode-0 instance as the
 * card's content, so this class supplies both the outer card and the inner rows. The column branch
 * starts a node with Y(), fills in its measure policy, locals, key hash and modifier, emits the
 * rows, and finishes with q(true).
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import app1001.common.domain.model.login.App1001CustomEnv

/**
 * A mode of 0 selects the inline column; every other value, negative ones included, selects the
 * card wrapper.
 */
class CustomEnvContent(private val env: App1001CustomEnv, private val mode: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (mode == 0) {
            // Emits a padded column node holding label/value rows separated by dividers.
            val modifierCompanion = i0.p.a
            // Only the column receives paddedModifier, through materializedModifier. Each child
            // modifier below starts again from the bare modifierCompanion.
            val paddedModifier = androidx.compose.foundation.layout.a_2.k(modifierCompanion, 16f)
            val measurePolicy = C.y_2.a(C.k_2.g(8f), i0.c_2.n, composer, 54)
            val composerImpl = composer as W.o_2
            val compositeKeyHash = composerImpl.P
            val localMap = composerImpl.m()
            val materializedModifier = i0.a_2.c(composer, paddedModifier)
            val nodeFactory = H0.h_2.b
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(nodeFactory)
            } else {
                composerImpl.i0()
            }
            // The measure policy, local map, key hash and materialized modifier are set in that
            // order, after the node branch and before any child is emitted.
            W.b_2.r(composer, measurePolicy, H0.h_2.f)
            W.b_2.r(composer, localMap, H0.h_2.e)
            val setKeyHash = H0.h_2.i
            // s.D_2.s is called only when the O branch was taken or I() no longer equals the hash
            // read earlier from P.
            if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                s.D_2.s(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
            }
            W.b_2.r(composer, materializedModifier, H0.h_2.c)

            val dividerColor = p0.r_2.d
            // The output runs divider, label, value three times and ends with one more divider.
            // That gives four dividers around the mwBaseUrl, tv1001AppKey and apiSecretKey pairs.
            T.n0_2.c(
                androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f),
                0.0f, dividerColor, composer, 390, 2
            )
            val textColor = p0.r_2.f
            // Each label is a literal field name with a full-width modifier and d1.k_2(3). The
            // value line that follows it passes null in both of those slots.
            T.c1_2.a(
                "mwBaseUrl", androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f), textColor, 0L, null,
                0L, d1.k_2(3), 0L, 0, false, 0, 0, null, composer, 438, 0, 130552
            )
            T.c1_2.a(
                this.env.mwBaseUrl, null, textColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                384, 0, 131066
            )
            T.n0_2.c(
                androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f),
                0.0f, dividerColor, composer, 390, 2
            )
            T.c1_2.a(
                "tv1001AppKey", androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f), textColor, 0L,
                null, 0L, d1.k_2(3), 0L, 0, false, 0, 0, null, composer, 438, 0, 130552
            )
            T.c1_2.a(
                Me.p.b1(10, this.env.tv1001AppKey) + "...", null, textColor, 0L, null, 0L, null, 0L, 0,
                false, 0, 0, null, composer, 384, 0, 131066
            )
            T.n0_2.c(
                androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f),
                0.0f, dividerColor, composer, 390, 2
            )
            T.c1_2.a(
                "apiSecretKey", androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f), textColor, 0L,
                null, 0L, d1.k_2(3), 0L, 0, false, 0, 0, null, composer, 438, 0, 130552
            )
            T.c1_2.a(
                Me.p.b1(10, this.env.apiSecretKey) + "...", null, textColor, 0L, null, 0L, null, 0L, 0,
                false, 0, 0, null, composer, 384, 0, 131066
            )
            T.n0_2.c(
                androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f),
                0.0f, dividerColor, composer, 390, 2
            )
            // This call closes the column branch. Any row added after it falls outside the span
            // that began with composerImpl.Y().
            composerImpl.q(true)
        } else {
            // The card's content is e0.c_2.e, built from the key -1521185453 and a mode-0
            // CustomEnvContent. The card body is therefore drawn by the column branch above and
            // never re-enters this branch.
            app.compose2.ContentCard(
                null,
                0L,
                0L,
                e0.c_2.e(-1521185453, composer, CustomEnvContent(this.env, 0)),
                composer,
                3072,
                7
            )
        }
    }
}
