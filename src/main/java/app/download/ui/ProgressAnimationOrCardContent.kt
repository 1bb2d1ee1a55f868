/*
 * Serves two unrelated roles chosen by variant, and reads the two Int fields differently in each.
 * Variant 0 builds and returns a TweenSpec<Float>, using the fields as duration and delay. Any
 * other variant emits a full-width row holding a 28dp icon and a label taken from string
 * resources, then returns Unit. The receiver argument is never read.
 */
package app.download.ui

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.Painters
import app.strings.StringResources
import app.theme2.AppColors

class ProgressAnimationOrCardContent(
    val durationOrIconRes: Int,
    val delayOrTextRes: Int,
    val variant: Int,
) : (Any?, Composer, Int) -> Any? {
    override fun invoke(receiver: Any?, composer: Composer, changed: Int): Any? {
        when (variant) {
            0 -> {
                // This group brackets only the spec construction, so its start and end must stay
                // balanced.
                composer.startReplaceableGroup(1870464193)
                val easing = FastOutLinearInEasing
                // TweenSpec takes the duration in milliseconds, then the delay. For example, 300
                // and 50 give a 300 ms FastOutLinearInEasing animation that starts 50 ms late.
                val spec = TweenSpec<Float>(durationOrIconRes, delayOrTextRes, easing)
                composer.endReplaceableGroup()
                return spec
            }
            else -> {
                // Skips only when the masked flags equal 16 and the composer may skip. For
                // example, changed = 16 can skip, while changed = 17 gives 17 and 0x51 = 17 and
                // always lays the row out again.
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Row with the icon and its label
                    val spacing = 12.dp
                    // The same 12dp serves as padding on both axes and as the gap between the icon
                    // and the label.
                    val rowModifier = Modifier.fillMaxWidth().padding(horizontal = spacing, vertical = spacing)
                    val measurePolicy = rowMeasurePolicy(
                        Arrangement.spacedBy(spacing),
                        Alignment.CenterVertically,
                        composer,
                        54,
                    )
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materializeModifier(rowModifier)
                    val factory = ComposeUiNode.Constructor
                    // Creates a new ComposeUiNode on first insertion or reuses the current one.
                    // The measure policy, locals, key hash and modifier are then set before any
                    // children, and endNode closes the node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        composer.updateRememberedValue(compositeKeyHash)
                        composer.apply(compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
                    // The icon has no content description, so accessibility services treat it as
                    // decorative.
                    Image(
                        painter = Painters.drawablePainter(durationOrIconRes, 0, composer),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        composer = composer,
                        changed = 440,
                    )
                    val text = StringResources.localizedString(delayOrTextRes, 0, composer)
                    val color = AppColors.TextPrimary
                    val style = TextStyle(
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    )
                    val weight = 1f
                    // With the fixed weight of 1, this check always passes.
                    require(weight > 0.0) { "invalid weight; must be greater than zero" }
                    // The weight element has fill set, so the label takes all the width left after
                    // the icon and the spacing.
                    Text(
                        text = text,
                        modifier = LayoutWeightElement(weight, true),
                        color = color,
                        textAlign = TextAlign.Start,
                        style = style,
                        composer = composer,
                        changed = 0,
                        changed1 = 0,
                    )
                    composer.endNode()
                }
                return Unit
            }
        }
    }
}
