/*
 * Acts as a three-argument composable body whose behaviour is picked by kind. Kind 0 provides the
 * theme's button text style around a row lambda, kind 1 emits a centered box layout node that
 * holds content, kinds 2 to 7 call content directly, and any other kind hosts content through
 * ContentHost. Each branch first casts the scope argument, then may skip to the group end when the
 * changed bits say nothing changed and the composer is skipping.
 */
package app.download.ui

import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import composition.ComposableLambda
import composition.ComposableLambdaFactory
import layout.BoxPolicies
import layout.ButtonRowLambda
import layout.ContentScope
import layout.RowScope
import material.ContentHost
import app.ui2.DetailText
import app.ui2.TextStyles
import material.ThemeLocals
import node.NodeSetters
import app.fragment.helpers.ComposerImpl
import app.fragment.helpers.ComposerUtils
import runtime.ProvidedValue
import support.KeyHashUpdater
import ui.Alignments
import ui.ComposedModifiers

class ButtonContentLambda2(
    val content: ComposableLambda,
    val kind: Int,
) : Function3<Any?, Composer, Int, Unit> {
    /**
     * p1 is the receiver scope, and its expected type depends on kind; an argument of the wrong
     * type throws ClassCastException at the cast.
     */
    override fun invoke(p1: Any?, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val rowScope = p1 as RowScope
                var dirty = changed
                // When bits 0xe of changed are all zero, the caller gave no change information for
                // the scope, so the composer compares it itself: 4 marks it changed and 2 marks it
                // the same.
                if ((changed and 0xe) == 0) {
                    dirty = changed or if ((composer as ComposerImpl).changed(rowScope)) 4 else 2
                }
                // Skipping needs the masked bits 1, 2, 8, 16 and 64 to equal exactly 18, which is
                // the scope-same bit 2 plus bit 16. For example, changed = 16 with an equal scope
                // gives dirty = 18, and 18 and 0x5b = 18.
                if ((dirty and 0x5b) == 18 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val typographyLocal = ThemeLocals.typography
                    // The button style is read from the typography composition local. The row
                    // content and scope are wrapped through rememberComposableLambda, so
                    // ProvideTextStyle receives a composable rather than a direct call.
                    DetailText.ProvideTextStyle(
                        ((composer as ComposerImpl).consume(typographyLocal) as TextStyles).buttonText,
                        ComposableLambdaFactory.rememberComposableLambda(
                            1656891339,
                            composer,
                            ButtonRowLambda(12, content, rowScope),
                        ),
                        composer,
                        48,
                    )
                }
            }

            1 -> {
                p1 as RowScope
                // Unlike kind 0, the scope is never compared here. The test looks only at bits 1,
                // 16 and 64 of changed and needs exactly 16 among them.
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Inlined 24 x 24 box layout node hosting the content
                    val modifier = d_2.k(Modifier, 24f)
                    val measurePolicy = BoxPolicies.measurePolicy(Alignments.Center, false)
                    val composerImpl = composer as ComposerImpl
                    val compoundKeyHash = composerImpl.compoundKeyHash
                    val localMap = composerImpl.currentCompositionLocalMap()
                    val materializedModifier = ComposedModifiers.materialize(composer, modifier)
                    val nodeFactory = NodeSetters.Constructor
                    // Opens the node group. A new node is created only while the composer is
                    // inserting; otherwise the node at this position is reused, and the set calls
                    // below then apply the policy, locals, key hash and modifier to it.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeFactory)
                    } else {
                        composerImpl.useNode()
                    }
                    ComposerUtils.set(composer, measurePolicy, NodeSetters.SetMeasurePolicy)
                    ComposerUtils.set(composer, localMap, NodeSetters.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = NodeSetters.SetCompositeKeyHash
                    // The key hash is applied only on first insertion or when the remembered value
                    // differs from the current hash. This avoids the update on recompositions
                    // where the hash is unchanged.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
                        KeyHashUpdater.apply(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash)
                    }
                    ComposerUtils.set(composer, materializedModifier, NodeSetters.SetModifier)
                    // Content runs inside a CompositionLocalProvider with no values, so it
                    // composes as the node's child before end(true) closes the node group opened
                    // above.
                    ComposerUtils.CompositionLocalProvider(arrayOf<ProvidedValue<*>>(), content, composer, 8)
                    composerImpl.end(true)
                }
            }

            // All six kinds behave the same: the LazyItemScope is only cast and never read, and
            // content is invoked with changed 0.
            2, 3, 4, 5, 6, 7 -> {
                p1 as LazyItemScope
                if ((changed and 0x51) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    content.invoke(composer, 0)
                }
            }

            else -> {
                p1 as ContentScope
                // Only bits 1 and 16 are tested here, so changed = 16 skips while the composer is
                // skipping, but 17 does not.
                if ((changed and 0x11) == 16 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ContentHost.Content(content, composer, 0)
                }
            }
        }
    }
}
