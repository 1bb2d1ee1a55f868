/*
 * Builds a surface box node around a content lambda, in two variants selected by kind. Kind 0
 * derives the background from a local color overlay and z. Any other kind derives a tonal color
 * and converts the shadow elevation to pixels using the current density. Both variants wrap the
 * modifier with background, shape, border and shadow, then semantics, then pointer input. They
 * then emit one layout node by hand: start the node, create or reuse it, set its measure policy,
 * locals, key hash and modifier, run the content inside it, and end the node.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.border.BorderSpec
import app.box.BoxPolicies
import app.elevated.ElevatedPointerHandler
import app.elevated.ElevatedSemantics
import app.elevated.ElevatedSurfaces
import app.modifier.Alignments
import app.modifier.ModifierMaterializer
import app.node.NodeSetters
import app.platform.PlatformLocals
import app.fragment.helpers.ComposerUtils
import app.runtime.NodeComposer
import app.semantics.SemanticsModifiers
import app.shared.CoroutineScopes
import app.support.KeyHashes
import app.ui.base.PointerInputs
import app.ui.content.ComposableBlock
import app.ui.unit.ScreenDensity

class ShapedSurfaceContent(
    private val modifier: Modifier,
    private val shape: Shape,
    private val backgroundColor: Long,
    private val z: Float,
    private val border: BorderSpec?,
    private val shadowElevation: Float,
    private val content: (Composer, Int) -> Unit,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // When the low two bits of changed equal 2 and the composer is skipping, the
                // current group is skipped and nothing is emitted.
                if ((changed and 3) == 2) {
                    val skippingComposer = composer as NodeComposer
                    if (skippingComposer.isSkipping()) {
                        skippingComposer.skipCurrentGroup()
                        return
                    }
                }
                val nodeComposer = composer as NodeComposer
                val overlay = nodeComposer.readLocal(OverlayLocals.localOverlay) as ColorOverlay
                val color = CoroutineScopes.overlaidColor(backgroundColor, overlay, z, nodeComposer)
                // The background is applied innermost. Semantics wraps it, and the pointer input
                // with a Unit key is outermost.
                val surfaceModifier = PointerInputs.pointerInput(
                    SemanticsModifiers.semantics(
                        CoroutineScopes.surfaceBackground(modifier, shape, color, border, shadowElevation),
                        false,
                        SurfaceSemantics.properties,
                    ),
                    Unit,
                    SurfacePointerHandler(2, null),
                )
                // Emits a box layout node that holds the content.
                val measurePolicy = BoxPolicies.policyFor(Alignments.boxDefault, true)
                // The key hash, locals and materialized modifier are read before startNode, so
                // they describe the surrounding composition.
                val keyHash = nodeComposer.keyHash
                val locals = nodeComposer.currentLocals()
                val nodeModifier = ModifierMaterializer.materialize(nodeComposer, surfaceModifier)
                val factory = NodeSetters.factory
                nodeComposer.startNode()
                // On first composition a new node is created from the factory; on later passes the
                // existing node is reused and only changed values are set.
                if (nodeComposer.inserting) {
                    nodeComposer.createNode(factory)
                } else {
                    nodeComposer.useNode()
                }
                ComposerUtils.setNodeValue(nodeComposer, measurePolicy, NodeSetters.setMeasurePolicy)
                ComposerUtils.setNodeValue(nodeComposer, locals, NodeSetters.setLocals)
                val setKeyHash = NodeSetters.setKeyHash
                // The key hash is written only when inserting or when the remembered value
                // differs, which avoids redundant node updates.
                if (nodeComposer.inserting || nodeComposer.rememberedValue() != keyHash) {
                    KeyHashes.updateKeyHash(keyHash, nodeComposer, keyHash, setKeyHash)
                }
                ComposerUtils.setNodeValue(nodeComposer, nodeModifier, NodeSetters.setModifier)
                // The content runs between startNode and end, so anything it emits becomes a child
                // of this box.
                content.invoke(nodeComposer, 0)
                // This closes the node opened by startNode; each startNode must be matched by one
                // end.
                nodeComposer.end(true)
            }
            else -> {
                if ((changed and 3) == 2) {
                    val skippingComposer = composer as NodeComposer
                    if (skippingComposer.isSkipping()) {
                        skippingComposer.skipCurrentGroup()
                        return
                    }
                }
                // Unlike kind 0, the color here comes from a tonal calculation over
                // backgroundColor and z rather than from a local overlay.
                val color = ElevatedSurfaces.tonalColor(backgroundColor, z, composer)
                val nodeComposer = composer as NodeComposer
                val density = nodeComposer.readLocal(PlatformLocals.density)
                // The shadow elevation is converted to pixels with the current density before it
                // is given to the background modifier.
                val shadowPx = (density as ScreenDensity).toPx(shadowElevation)
                val surfaceModifier = PointerInputs.pointerInput(
                    SemanticsModifiers.semantics(
                        ElevatedSurfaces.surfaceBackground(modifier, shape, color, border, shadowPx),
                        false,
                        ElevatedSemantics.properties,
                    ),
                    Unit,
                    ElevatedPointerHandler(2, null),
                )
                // Emits a box layout node that holds the content.
                val measurePolicy = BoxPolicies.policyFor(Alignments.boxDefault, true)
                val keyHash = nodeComposer.keyHash
                val locals = nodeComposer.currentLocals()
                val nodeModifier = ModifierMaterializer.materialize(nodeComposer, surfaceModifier)
                val factory = NodeSetters.factory
                nodeComposer.startNode()
                if (nodeComposer.inserting) {
                    nodeComposer.createNode(factory)
                } else {
                    nodeComposer.useNode()
                }
                ComposerUtils.setNodeValue(nodeComposer, measurePolicy, NodeSetters.setMeasurePolicy)
                ComposerUtils.setNodeValue(nodeComposer, locals, NodeSetters.setLocals)
                val setKeyHash = NodeSetters.setKeyHash
                if (nodeComposer.inserting || nodeComposer.rememberedValue() != keyHash) {
                    KeyHashes.updateKeyHash(keyHash, nodeComposer, keyHash, setKeyHash)
                }
                ComposerUtils.setNodeValue(nodeComposer, nodeModifier, NodeSetters.setModifier)
                (content as ComposableBlock).invoke(nodeComposer, 0)
                nodeComposer.end(true)
            }
        }
    }
}
