/*
 * Renders one lazy-list item as a full-size column whose taps run a focus-clearing callback. The
 * column holds an optional Loader header and then the kind 0 body of PlayerScreenLambda. invoke
 * builds the column node by hand, fills it with children and closes it with endNode. The
 * MutableState and callback fields are passed down unchanged to PlayerScreenLambda, which reads
 * them during composition.
 */
package app.voucher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import app.flow.dispatch.Dispatcher2
import app.flow.FocusController
import app.player.ui.Loader
import app.ui.brush.gradientBrush
import app.ui.content.ContentRepository
import app.ui.focus.ClearFocusLambda
import app.ui.modifier.TapModifierFactory
import app.ui.theme.LocalAppColors

/**
 * The fields are only read by invoke. onWatchlist is handed to PlayerScreenLambda in its
 * onErrorAction slot, so there it becomes the error-screen action.
 */
class LazyItemLambda(
    private val focusController: FocusController,
    private val sessionStatus: MutableState<Boolean>,
    private val uiState: ScreenUiState,
    private val onFavorite: () -> Unit,
    private val layoutDirection: LayoutDirection,
    private val onWatchlist: () -> Unit,
    private val streamsState: StreamsState,
    private val repository: ContentRepository,
    private val navigator: Dispatcher2,
    private val actionHandler: StreamActionHandler,
    private val onDecisionLeft: () -> Unit,
    private val onDecisionRight: () -> Unit,
    private val inputText: MutableState<String>,
    private val autoPlayEnabled: MutableState<Boolean>,
    private val isScrubbing: MutableState<Boolean>
) : Function3<LazyItemScope, Composer, Int, Unit> {

    @OptIn(InternalComposeApi::class)
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // When the masked change flags match and the composer allows skipping, the whole item
        // group is skipped and no field is read.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val start = Alignment.Start
            val fillMaxSize = Modifier.fillMaxSize()
            val clearFocus = ClearFocusLambda(6, focusController, sessionStatus)
            // The whole column area gets the tap modifier built from a ClearFocusLambda that
            // captures focusController and sessionStatus.
            val modifier = fillMaxSize.composed(factory = TapModifierFactory(clearFocus, 0))
            val measurePolicy = columnMeasurePolicy(Arrangement.Top, start, composer, 48)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(modifier)
            val factory = ComposeUiNode.Constructor
            // startReusableNode opens the column's layout node. createNode builds it on first
            // insertion and useNode reuses the existing one on recomposition. The matching endNode
            // at the end makes everything emitted in between the column's children.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // These four Updater sets must come after createNode or useNode, because they apply to
            // the node just opened. Updater writes a value when inserting or when it differs from
            // the stored one.
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)

            // The keyed replaceable group lets the Loader appear and disappear as uiState.isError
            // flips, without disturbing the slots of the content that follows.
            composer.startReplaceableGroup(1397864682)
            if (!uiState.isError) {
                val headerModifier = Modifier.fillMaxWidth(1.0f)
                composer.startReplaceableGroup(-1647318738)
                val colors = composer.consume(LocalAppColors)
                composer.endReplaceableGroup()
                val startColor = colors.background
                composer.startReplaceableGroup(-1647318738)
                val colors1 = composer.consume(LocalAppColors)
                composer.endReplaceableGroup()
                val endColor = colors1.background
                // Both gradient stops come from the same background colour, so the header gets a
                // uniform fill.
                val backgroundModifier = headerModifier.background(gradientBrush(listOf(startColor, endColor)))
                Loader(onFavorite, layoutDirection, backgroundModifier, composer, 0)
            }
            composer.endReplaceableGroup()

            // The provider forces layoutDirection onto the nested PlayerScreenLambda content,
            // which composes inside the column after the Loader.
            CompositionLocalProvider(
                LocalLayoutDirection provides layoutDirection,
                composableLambda(
                    composer,
                    1272319579,
                    true,
                    PlayerScreenLambda(
                        uiState,
                        onWatchlist,
                        streamsState,
                        repository,
                        navigator,
                        actionHandler,
                        onDecisionLeft,
                        onDecisionRight,
                        sessionStatus,
                        inputText,
                        autoPlayEnabled,
                        isScrubbing
                    )
                ),
                composer,
                56
            )
            composer.endNode()
        }
    }
}
