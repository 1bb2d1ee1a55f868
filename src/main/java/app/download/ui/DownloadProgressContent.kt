/*
 * Composes a download ring with a small centered slot on top of it. A Canvas sized to twice the
 * radius draws the ring and hands the drawing to DownloadRingDrawer along with the strokes, state,
 * colors and progress Animatable. A 20dp layout node with a centered box measure policy then hosts
 * the caller's content.
 */
package app.download.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.download.DownloadState

class DownloadProgressContent(
    val radius: Dp,
    val trackStroke: Stroke,
    val progressStroke: Stroke,
    val trackColor: Color,
    val downloadState: DownloadState,
    val progressColor: Color,
    val iconTint: Color,
    val backgroundColor: Color,
    val progressAnimation: Animatable<Float, AnimationVector1D>,
    val content: ComposableLambda,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the whole body and keeps the previous output only when the masked flags equal 2
        // and the composer allows skipping. For example, changed = 2 gives 2 and 0xb = 2, so it
        // may skip, while changed = 3 gives 3 and always redraws.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Colors are handed over as the Long of their packed value bits. The Animatable itself
            // is passed, not its current value.
            Canvas(
                Modifier.size(radius * 2),
                DownloadRingDrawer(
                    trackStroke,
                    progressStroke,
                    trackColor.value.toLong(),
                    downloadState,
                    progressColor.value.toLong(),
                    iconTint.value.toLong(),
                    backgroundColor.value.toLong(),
                    progressAnimation,
                ),
                composer,
                0,
            )
            // Centered 20dp box that hosts the content on top of the ring
            val boxModifier = Modifier.size(20.dp)
            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = composer.materializeModifier(boxModifier)
            val factory = ComposeUiNode.Constructor
            // startReusableNode and the endNode call below must stay paired. A new ComposeUiNode
            // is created on first insertion; otherwise the existing node is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written to the node only when inserting or when it differs from the
            // remembered value, and the remembered value is refreshed at the same time.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
            CompositionLocalProvider(emptyArray<ProvidedValue<*>>(), content, composer, 8)
            composer.endNode()
        }
    }
}
