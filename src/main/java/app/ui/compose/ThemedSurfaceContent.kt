/*
 * Draws one of two small composables from the isSelected flag, picked by kind. Kind 0 emits a live
 * badge only when selected and nothing otherwise. Any other kind emits a box with a background in
 * the accent or a default surface color, a border built with the accent color and
 * RoundedShapes.rounded(16), and an indicator inside it. Selection flips the background color, the
 * box alignment and the indicator color together. Both kinds skip their body when the changed
 * value masked with 0xb is 2 and the composer is skipping.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import badges.LiveBadges
import borders.Borders
import callbacks.Callback
import containers.BoxPolicies
import core.UnitValue
import graphics.Rectangles
import indicators.Indicators
import kotlin.jvm.internal.Lambda
import measure.LayoutPolicy
import node.NodeSetter
import node.NodeSetters
import runtime.ComposerCore
import runtime.LocalKey
import runtime.LocalMap
import runtime.Updaters
import shapes.RoundedShapes
import support.KeyHashes
import theme.Palette
import theme.ThemeColors
import theme.ThemeColorsKt
import ui.Alignments
import ui.ModifierRoot
import ui.Modifiers

// Composable body; kind 0 shows the live badge, any other kind draws the bordered indicator box.
class ThemedSurfaceContent(
    @JvmField val isSelected: Boolean,
    @JvmField val kind: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    /**
     * Returns UnitValue.INSTANCE on every path, including after a skip.
     */
    override fun invoke(rawComposer: Any?, rawChanged: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 0xb) == 2 && (composer as ComposerCore).isSkipping()) {
                    composer.skipToGroupEnd()
                } else if (isSelected) {
                    LiveBadges.LiveBadge(composer, 0)
                }
                return UnitValue.INSTANCE
            }
            else -> {
                val composer = rawComposer as Composer
                if (((rawChanged as Number).toInt() and 0xb) == 2 && (composer as ComposerCore).isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val companion = ModifierRoot.INSTANCE
                    val composerImpl = composer as ComposerCore
                    // The surface color choice is wrapped in one replace group, with the theme
                    // lookup nested only in the selected branch. Selected gives the theme accent;
                    // unselected gives Palette.defaultSurface.
                    composerImpl.startReplaceGroup(1605788303)
                    val selected = isSelected
                    val surfaceColor: Long
                    if (selected) {
                        composerImpl.startReplaceGroup(-1647318738)
                        val colors = composerImpl.consume(ThemeColorsKt.LocalThemeColors) as ThemeColors
                        composerImpl.endGroup(false)
                        surfaceColor = colors.accent()
                    } else {
                        surfaceColor = Palette.defaultSurface
                    }
                    composerImpl.endGroup(false)
                    val modifier: Modifier = androidx.compose.foundation.layout.d_2.o(
                        androidx.compose.foundation.a_2.b(companion, surfaceColor, Rectangles.shape), 54
                    )
                    composerImpl.startReplaceGroup(-1647318738)
                    val colorsLocal: LocalKey = ThemeColorsKt.LocalThemeColors
                    val colors = composerImpl.consume(colorsLocal) as ThemeColors
                    composerImpl.endGroup(false)
                    // The border always takes the theme accent. The theme is read again here
                    // because the unselected branch above never read it.
                    val bordered: Modifier = Borders.border(modifier, 1, colors.accent(), RoundedShapes.rounded(16))
                    val boxPolicy: LayoutPolicy =
                        BoxPolicies.boxMeasurePolicy(if (selected) Alignments.topStart else Alignments.topEnd, false)
                    val keyHash = composerImpl.compositeKeyHash
                    val localMap: LocalMap = composerImpl.currentLocalMap()
                    val materialized: Modifier = Modifiers.materialize(composerImpl, bordered)
                    val factory: Callback = NodeSetters.factory
                    // Emit the box node and apply its policy, locals, key hash and modifier.
                    composerImpl.startReusableNode()
                    if (composerImpl.inserting) {
                        composerImpl.createNode(factory)
                    } else {
                        composerImpl.useNode()
                    }
                    Updaters.set(composerImpl, boxPolicy, NodeSetters.setMeasurePolicy)
                    Updaters.set(composerImpl, localMap, NodeSetters.setLocalMap)
                    val setKeyHash: NodeSetter = NodeSetters.setCompositeKeyHash
                    // The key hash is applied only when inserting or when the remembered value
                    // differs, the same rule used for the error screen nodes.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                        KeyHashes.apply(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    Updaters.set(composerImpl, materialized, NodeSetters.setModifier)
                    val padded: Modifier = androidx.compose.foundation.layout.a_2.k(companion, 4)
                    val indicatorColor: Long
                    // Each indicator branch opens its own replace group under a different key, and
                    // the shared endGroup after the if closes it. Selected uses the theme
                    // background and unselected the accent, the reverse of the surface choice. For
                    // example, a selected box gets an accent surface with a background-colored
                    // indicator.
                    if (selected) {
                        composerImpl.startReplaceGroup(-795337897)
                        composerImpl.startReplaceGroup(-1647318738)
                        val indicatorColors = composerImpl.consume(colorsLocal) as ThemeColors
                        composerImpl.endGroup(false)
                        indicatorColor = indicatorColors.background()
                    } else {
                        composerImpl.startReplaceGroup(-795336653)
                        composerImpl.startReplaceGroup(-1647318738)
                        val indicatorColors = composerImpl.consume(colorsLocal) as ThemeColors
                        composerImpl.endGroup(false)
                        indicatorColor = indicatorColors.accent()
                    }
                    composerImpl.endGroup(false)
                    Indicators.Indicator(padded, indicatorColor, composerImpl, 6)
                    // Every endGroup(false) above pairs with a startReplaceGroup, so this close,
                    // the only one passing true, pairs with startReusableNode. It must come after
                    // the indicator call.
                    composerImpl.endGroup(true)
                }
                return UnitValue.INSTANCE
            }
        }
    }
}
