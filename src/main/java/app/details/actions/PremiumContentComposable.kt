/*
 * Draws the premium badge for the asset inside a row, with a login click wired to onAction.
 * Nothing is drawn when showBadge is false or the content type is third-party. The click lambda is
 * remembered across recompositions, so the badge gets the same instance until onAction changes.
 */
package app.details.actions

import androidx.compose.runtime.Composer
import app.assets.AssetLabels
import app.fragment.helpers.ComposerEmpty
import app.fragment.helpers.ComposerImpl
import app.premium.PremiumBadges
import app.ui.layout.RowScope
import app.ui.modifier.EmptyModifier
import androidx.compose.ui.unit.LayoutDirection
import app1001.common.domain.model.Action
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType
import kotlin.jvm.internal.Lambda

@Suppress("UNCHECKED_CAST")
class PremiumContentComposable(
    val showBadge: Boolean,
    val contentType: PremiumContentType,
    val layoutDirection: LayoutDirection,
    val asset: MediaAsset,
    val enabled: Boolean,
    val onAction: (Action) -> Unit
) : Lambda<Any>(3), (Any?, Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val scope = p1 as RowScope
        val composer = p2 as Composer
        // Flags masked with 0x51 equal to 16, together with a skipping composer, leave the
        // previous output in place.
        if (((p3 as Number).toInt() and 0x51) == 16 && (composer as ComposerImpl).isSkipping()) {
            (composer as ComposerImpl).skipToGroupEnd()
        } else if (showBadge && !contentType.isThirdPartyContent()) {
            val modifier = androidx.compose.foundation.layout.d_2.r(EmptyModifier.INSTANCE, null, 3)
            val label = AssetLabels.premiumLabel(asset, asset.premiumContentType)
            val composerImpl = composer as ComposerImpl
            composerImpl.startReplaceGroup(-652918655)
            val action = onAction
            val changed = composerImpl.changed(action)
            var remembered = composerImpl.rememberedValue()
            // A new LoginActionLambda is made only when the slot still holds the empty marker, as
            // on first composition, or when onAction differs from the last pass; otherwise the
            // stored one is reused.
            if (changed || remembered === ComposerEmpty.marker) {
                remembered = LoginActionLambda(action)
                composerImpl.updateRememberedValue(remembered)
            }
            val onLoginClick = remembered as () -> Unit
            composerImpl.end(false)
            PremiumBadges.badge(modifier, layoutDirection, label, false, enabled, onLoginClick, null, composerImpl, 6, 72)
        }
        return Unit
    }
}
