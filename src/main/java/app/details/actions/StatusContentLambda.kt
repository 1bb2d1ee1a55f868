/*
 * Renders either a status row or a popup reporting the outcome of an action, choosing the body by
 * the variant fixed at construction. Variants 0 and 1 build a horizontal row node directly on the
 * composer, holding an icon, a weighted message and, for variant 1, a dismiss button. Variants 2
 * and 3 delegate to StatusPopup, and every other value goes to ResultPopup. The toggled flag picks
 * the message and, in variant 1, the icon and tint. onDismiss is wired only into variant 1's
 * button or forwarded to the popups.
 */
package app.details.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import nodes.updateCompositeKeyHash
import popup.PopupSingletons
import resultpopup.ResultPopup
import statuspopup.StatusPopup
import text.AppText
import app.theme2.Dimens
import app.theme2.LocalColors
import tv.app1001.android.R

// Several composable bodies share this class; variant selects which one runs.
class StatusContentLambda(val toggled: Boolean, val onDismiss: () -> Unit, val variant: Int) :
    Function2<Composer, Int, Unit> {

    constructor(toggled: Boolean, onDismiss: () -> Unit, flags: Int, variant: Int) : this(toggled, onDismiss, variant)

    /**
     * The Compose runtime calls this with the current composer and changed flags. Each branch
     * closes every node and replace group it opens before returning, so the composer stays
     * balanced.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // When the changed-flag test passes and the composer reports it may skip, the
                // earlier output is kept and the body is bypassed; otherwise the row is emitted
                // again.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The row spans the full width with the theme's horizontal padding and a fixed
                    // 12 dp vertical padding, unlike variant 1, which uses the theme's vertical
                    // padding.
                    val rowModifier = Modifier
                        .padding(horizontal = Dimens.horizontalPadding, vertical = 12.dp)
                        .fillMaxWidth(1.0f)
                    val measurePolicy =
                        rowMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.CenterVertically, composer, 54)
                    // The key hash and composition locals are read before the node is started, so
                    // they describe the surrounding composition; they are written into the node
                    // below.
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = materializeModifier(composer, rowModifier)
                    val factory = ComposeUiNode.Constructor
                    // An existing layout node is reused on recomposition, and a new one is created
                    // only while inserting, so the node keeps its identity across updates.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is rewritten only for a fresh node or when the remembered hash
                    // no longer matches the current one.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
                    // A filled check icon at 24 dp, tinted with the theme accent colour and given
                    // no content description.
                    val checkIcon = painterResource(R.drawable.check_circle_filled, composer, 0)
                    composer.startReplaceGroup(-1647318738)
                    val colors = composer.consume(LocalColors)
                    composer.endReplaceGroup()
                    val iconTint: Color = colors.accent
                    Icon(checkIcon, null, Modifier.size(24.dp), iconTint, composer, 440, 0)
                    val weight = 1.0f
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // A weight of 1 with fill set gives the message all the width left after the
                    // icon and the 8 dp gap.
                    val weightModifier =
                        LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)
                    // A toggled value of false selects the added-to-watchlist text, and true
                    // selects the removed-from-watchlist text.
                    val message = stringResource(
                        if (!toggled) R.string.contentAddedToWatchlist else R.string.contentRemovedFromWatchlist,
                        composer,
                        0
                    )
                    val style = composer.consume(LocalTypography).bodyMedium
                    composer.startReplaceGroup(-1647318738)
                    val textColors = composer.consume(LocalColors)
                    composer.endReplaceGroup()
                    // The text takes the weight modifier, so it stays within the remaining width
                    // instead of pushing past the row's end.
                    Text(
                        message, weightModifier, textColors.textPrimary, 0L, null, 0L, null, 0L, 2, false, 1, 0,
                        null, style, composer, 0, 3120, 55288
                    )
                    composer.startReplaceGroup(1069897896)
                    composer.endReplaceGroup()
                    // Closes the row node opened by startReusableNode; without it the composer's
                    // node stack would be left unbalanced.
                    composer.endNode()
                }
            }
            // Shows the result of a subscription cancellation in a row with a status icon, a
            // message and a close button, with 16 dp between children.
            1 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val rowModifier = Modifier
                        .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.verticalPadding)
                        .fillMaxWidth(1.0f)
                    val verticalAlignment = Alignment.CenterVertically
                    val measurePolicy = rowMeasurePolicy(Arrangement.spacedBy(16.dp), verticalAlignment, composer, 54)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = materializeModifier(composer, rowModifier)
                    val factory = ComposeUiNode.Constructor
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
                        updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materializedModifier, ComposeUiNode.SetModifier)
                    // toggled is read as the success flag. True selects the check icon, the
                    // success tint and the success message; false selects the server-error icon,
                    // the error tint and the failure message.
                    val success = toggled
                    val statusIcon = painterResource(
                        if (success) R.drawable.check_selected else R.drawable.ic_server_error,
                        composer,
                        0
                    )
                    val closeLabel = stringResource(R.string.close, composer, 0)
                    // Each tint branch opens its own replace group with a distinct key, so the
                    // composer can tell which branch ran on the previous pass. The outer group is
                    // closed once, after the if.
                    val iconTint: Color
                    if (success) {
                        composer.startReplaceGroup(1877709133)
                        composer.startReplaceGroup(-1647318738)
                        val colors = composer.consume(LocalColors)
                        composer.endReplaceGroup()
                        iconTint = colors.success
                    } else {
                        composer.startReplaceGroup(1877710252)
                        composer.startReplaceGroup(-1647318738)
                        val colors = composer.consume(LocalColors)
                        composer.endReplaceGroup()
                        iconTint = colors.error
                    }
                    composer.endReplaceGroup()
                    Icon(statusIcon, closeLabel, Modifier.size(24.dp), iconTint, composer, 392, 0)
                    val message = stringResource(
                        if (success) R.string.cancelSubscriptionSuccess else R.string.cancelSubscriptionFail,
                        composer,
                        0
                    )
                    // A BaselineShift of -0.5 is the subscript offset, so the glyphs sit lower
                    // than in plain bodyLarge.
                    val messageStyle = composer.consume(LocalTypography).bodyLarge
                        .copy(baselineShift = BaselineShift(-0.5f))
                    composer.startReplaceGroup(-1647318738)
                    val colors = composer.consume(LocalColors)
                    composer.endReplaceGroup()
                    val textColor: Color = colors.textPrimary
                    if (!(2.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // The message has weight 2 with fill, and the close button has no weight. The
                    // message therefore takes all the width left after the icon, the button and
                    // the two 16 dp gaps.
                    AppText(
                        message, LayoutWeightElement(2.0f, true), textColor, 0L, null, 0L, TextAlign.Start, 0L, 0,
                        false, 0, 0, messageStyle, composer, 0, 0, 65016
                    )
                    // The button's content is a shared composable from PopupSingletons, and
                    // tapping the button calls onDismiss directly; no other row variant renders a
                    // dismiss control.
                    val closeIconContent = PopupSingletons.closeIconContent
                    IconButton(onDismiss, null, false, closeIconContent, composer, 24576, 14)
                    composer.endNode()
                }
            }
            // Variants 2 and 3 make identical StatusPopup calls. They pass toggled and onDismiss
            // with flags from updateChangedFlags(1) instead of the incoming changed value.
            2 -> {
                StatusPopup(toggled, onDismiss, composer, updateChangedFlags(1))
            }
            3 -> {
                StatusPopup(toggled, onDismiss, composer, updateChangedFlags(1))
            }
            // Variant 4 and any value not matched above go to ResultPopup with the same arguments.
            4 -> {
                ResultPopup(toggled, onDismiss, composer, updateChangedFlags(1))
            }
            else -> {
                ResultPopup(toggled, onDismiss, composer, updateChangedFlags(1))
            }
        }
    }
}
