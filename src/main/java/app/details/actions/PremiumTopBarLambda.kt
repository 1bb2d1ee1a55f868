/*
 * Emits the details top bar inside a full-width column, but only when hidden is false. The column
 * node is built directly on the composer: its measure policy, locals, key hash and modifier are
 * set after startReusableNode, and the top bar emitted before end(true) becomes its content. The
 * bar's navigation slot uses BackButtonLambda branch 1 and its action slot uses
 * PremiumContentComposable, each remembered under its own fixed key.
 */
package app.details.actions

import androidx.compose.runtime.Composer
import app.composition.ComposableLambdas
import app.download.ui.CommonComponents
import app.fragment.helpers.ComposerImpl
import app.fragment.helpers.ComposerUtils
import app.ui.compose.KeyHashUpdates
import app.ui.layout.Arrangements
import app.ui.layout.ColumnLayout
import app.ui.modifier.Alignments
import app.ui.modifier.EmptyModifier
import app.ui.modifier.ModifierMaterializer
import app.ui.node.NodeSetters
import androidx.compose.ui.unit.LayoutDirection
import app1001.common.domain.model.Action
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType
import kotlin.jvm.internal.Lambda

class PremiumTopBarLambda(
    val hidden: Boolean,
    val onBack: () -> Unit,
    val showBadge: Boolean,
    val contentType: PremiumContentType,
    val layoutDirection: LayoutDirection,
    val asset: MediaAsset,
    val enabled: Boolean,
    val onAction: (Action) -> Unit
) : Lambda<Any>(2), (Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        // With two arguments the flags are masked with 0xb; a value of 2 with a skipping composer
        // reuses the last output.
        if (((p2 as Number).toInt() and 0xb) == 2 && (composer as ComposerImpl).isSkipping()) {
            (composer as ComposerImpl).skipToGroupEnd()
        } else if (!hidden) {
            val root = EmptyModifier.INSTANCE
            val modifier = androidx.compose.foundation.layout.d_2.c(root, 1.0f)
            val measurePolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, composer, 0)
            val composerImpl = composer as ComposerImpl
            val keyHash = composerImpl.compoundKeyHash
            val localMap = composerImpl.currentLocalMap()
            val materialized = ModifierMaterializer.materialize(composer, modifier)
            val factory = NodeSetters.constructor
            composerImpl.startReusableNode()
            // A new node is created only while inserting; on recomposition the existing node is
            // reused and only the setters below update it.
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            ComposerUtils.set(composer, measurePolicy, NodeSetters.setMeasurePolicy)
            ComposerUtils.set(composer, localMap, NodeSetters.setLocalMap)
            val keyHashSetter = NodeSetters.setCompositeKeyHash
            // The key hash is written only when the node is new or the remembered hash differs, so
            // an unchanged hash causes no update.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                KeyHashUpdates.update(keyHash, composerImpl, keyHash, keyHashSetter)
            }
            ComposerUtils.set(composer, materialized, NodeSetters.setModifier)
            val fillModifier = androidx.compose.foundation.layout.d_2.c(root, 1.0f)
            val backAction = onBack
            val navigationIcon = ComposableLambdas.remember(-619775046, composer, BackButtonLambda(1, backAction))
            CommonComponents.topBar(
                199686, 22, 0L, 0L, composer, fillModifier, navigationIcon, null,
                ComposableLambdas.remember(
                    -1534760004,
                    composer,
                    PremiumContentComposable(showBadge, contentType, layoutDirection, asset, enabled, onAction)
                )
            )
            // Closes the node opened by startReusableNode; it must come after the top bar so that
            // the bar stays inside the column.
            composerImpl.end(true)
        }
        return Unit
    }
}
