/*
 * Composable body that builds the player's control panel by emitting layout nodes directly. A
 * full-width column on the theme's panel background holds a seek bar, then a box. Inside the box,
 * a centered row holds back, play and pause buttons, and an auto-play toggle sits at the end edge.
 * Every node follows the same order: start the node, set the measure policy, composition locals,
 * key hash and modifier, emit the children, then call endNode. The endNode calls must therefore
 * mirror the startReusableNode calls. The isLoading state hides the side buttons and is also
 * passed to the toggle.
 */
package app.player.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import buttons.ControlButton
import kotlin.jvm.functions.Function0 as Action2
import kotlin.jvm.functions.Function1 as ValueCallback2
import lambdas.composableLambda
import layoutpolicies.boxMeasurePolicy
import layoutpolicies.columnMeasurePolicy
import layoutpolicies.rowMeasurePolicy
import outlines.ComposerOutlines
import playerui.AutoPlayToggle
import playerui.SeekBarRow
import runtime.ActivationHolder
import app.fragment.helpers.ComposerUtils
import androidx.compose.runtime.MutableState
import app.fragment.helpers.MutableTextState
import theme.AppColors
import app.theme2.LocalColors
import ui.materializeModifier
import uinode.UiNodeSetters
import kotlin.jvm.internal.Lambda

class AnimatedVisibilityContent(
    val modifier: Modifier,
    val state: ActivationHolder,
    val onSeek: ValueCallback2,
    val isLoading: MutableState,
    val onToggle: ValueCallback2,
    val onBack: Action2,
    val onPlay: Action2,
    val onPause: Action2,
    val text: MutableTextState,
    val visible: MutableState,
    val enabled: MutableState
): Lambda<Unit>(3), Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        p1: AnimatedVisibilityScope, p2: Composer, p3: Int
    ) {
        val horizontalAlignment = Alignment.CenterHorizontally
        val modifier = this.modifier.fillMaxWidth()
        // Reading LocalColors through the composer ties this body to the theme, so a theme change
        // recomposes it.
        p2.startReplaceGroup(-1647318738)
        val colorsLocal = LocalColors
        val colors = p2.consume(colorsLocal) as AppColors
        p2.endReplaceGroup()
        val columnModifier = modifier.background(colors.panelBackground, RectangleShape)

        // Column node
        val columnPolicy = columnMeasurePolicy(Arrangement.Top, horizontalAlignment, p2, 48)
        val columnKeyHash = p2.compoundKeyHash
        val columnLocalMap = p2.currentCompositionLocalMap
        val materializedColumn = materializeModifier(p2, columnModifier)
        val nodeConstructor = UiNodeSetters.constructor
        // Opening a reusable node and then creating it when inserting, or reusing it otherwise,
        // builds the node on first composition and reattaches to it later. It stays open until its
        // matching endNode.
        p2.startReusableNode()
        if (p2.inserting) {
            p2.createNode(nodeConstructor)
        } else {
            p2.useNode()
        }
        val setMeasurePolicy = UiNodeSetters.setMeasurePolicy
        ComposerUtils.setNodeProperty(p2, columnPolicy, setMeasurePolicy)
        val setCompositionLocalMap = UiNodeSetters.setCompositionLocalMap
        ComposerUtils.setNodeProperty(p2, columnLocalMap, setCompositionLocalMap)
        val setCompositeKeyHash = UiNodeSetters.setCompositeKeyHash
        // The composite key hash is written only on insertion or when the remembered value differs
        // from it, which skips the write on ordinary recompositions.
        if (p2.inserting || p2.rememberedValue() != columnKeyHash) {
            ComposerOutlines.applyKeyHash(columnKeyHash, p2, columnKeyHash, setCompositeKeyHash)
        }
        val setModifier = UiNodeSetters.setModifier
        ComposerUtils.setNodeProperty(p2, materializedColumn, setModifier)
        // The seek bar is the column's first child. Reading isLoading here makes a change to that
        // state recompose this body.
        SeekBarRow(
            isLoading.value as Boolean,
            state,
            onSeek,
            p2,
            0
        )

        // Box node holding the controls row and the auto-play toggle
        val companion = Modifier
        val boxBaseModifier = companion.fillMaxWidth()
        val spacing = 10.dp
        // The same 10 dp spacing is reused below as horizontal padding for the toggle.
        val boxModifier = boxBaseModifier.padding(bottom = spacing)
        val boxPolicy = boxMeasurePolicy(Alignment.TopStart, false)
        val boxKeyHash = p2.compoundKeyHash
        val boxLocalMap = p2.currentCompositionLocalMap
        val materializedBox = materializeModifier(p2, boxModifier)
        p2.startReusableNode()
        if (p2.inserting) {
            p2.createNode(nodeConstructor)
        } else {
            p2.useNode()
        }
        ComposerUtils.setNodeProperty(p2, boxPolicy, setMeasurePolicy)
        ComposerUtils.setNodeProperty(p2, boxLocalMap, setCompositionLocalMap)
        if (p2.inserting || p2.rememberedValue() != boxKeyHash) {
            ComposerOutlines.applyKeyHash(boxKeyHash, p2, boxKeyHash, setCompositeKeyHash)
        }
        ComposerUtils.setNodeProperty(p2, materializedBox, setModifier)
        val boxScope = BoxScopeInstance

        // Row node with the control buttons
        val rowModifier = with(boxScope) { companion.align(Alignment.Center) }
        // Buttons are spaced 56 dp apart and centered vertically.
        val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(56.dp), Alignment.CenterVertically, p2, 54)
        val rowKeyHash = p2.compoundKeyHash
        val rowLocalMap = p2.currentCompositionLocalMap
        val materializedRow = materializeModifier(p2, rowModifier)
        p2.startReusableNode()
        if (p2.inserting) {
            p2.createNode(nodeConstructor)
        } else {
            p2.useNode()
        }
        ComposerUtils.setNodeProperty(p2, rowPolicy, setMeasurePolicy)
        ComposerUtils.setNodeProperty(p2, rowLocalMap, setCompositionLocalMap)
        if (p2.inserting || p2.rememberedValue() != rowKeyHash) {
            ComposerOutlines.applyKeyHash(rowKeyHash, p2, rowKeyHash, setCompositeKeyHash)
        }
        ComposerUtils.setNodeProperty(p2, materializedRow, setModifier)
        // The back button gets its own replace group, so hiding it while loading does not shift
        // the slots of the play button after it.
        p2.startReplaceGroup(793876150)
        if (!(isLoading.value as Boolean)) {
            val backModifier = companion.size(28.dp)
            val backContent = PlayerControlIcons.leadingButtonContent
            ControlButton(onBack, backModifier, false, null, backContent, p2, 196656, 28)
        }
        p2.endReplaceGroup()
        val playSizeModifier = companion.size(48.dp)
        val buttonShape = CircleShape
        val clippedModifier = playSizeModifier.clip(buttonShape)
        p2.startReplaceGroup(-1647318738)
        val buttonColors = p2.consume(colorsLocal) as AppColors
        p2.endReplaceGroup()
        val playModifier = clippedModifier.background(buttonColors.buttonBackground, buttonShape)
        // The play icon is an AnimatedContent of kind 0, so it draws the icon for the text state's
        // current index. The number is the key of this composable lambda.
        val playContent = composableLambda(2103274298, p2, AnimatedContent(text, 0))
        ControlButton(onPlay, playModifier, false, null, playContent, p2, 196608, 28)
        // The pause button is wrapped in a separate keyed group, mirroring the back button.
        p2.startReplaceGroup(793918242)
        if (!(isLoading.value as Boolean)) {
            val pauseModifier = companion.size(28.dp)
            val pauseContent = PlayerControlIcons.trailingButtonContent
            ControlButton(onPause, pauseModifier, false, null, pauseContent, p2, 196656, 28)
        }
        p2.endReplaceGroup()
        // This closes the row, so the toggle that follows is a child of the box.
        p2.endNode()

        // The three states are read just before the toggle call and passed as its first three
        // arguments: visible, enabled, then isLoading.
        val loading = isLoading.value as Boolean
        val visibleValue = visible.value as Boolean
        val enabledValue = enabled.value as Boolean
        val toggleModifier = with(boxScope) { companion.align(Alignment.CenterEnd) }
            .padding(horizontal = spacing)
        AutoPlayToggle(
            visibleValue, enabledValue,
            loading,
            onToggle,
            toggleModifier,
            p2,
            0,
            0
        )
        // The last two endNode calls close the box and then the column, in reverse of the order
        // they were opened.
        p2.endNode()
        p2.endNode()
    }
}
