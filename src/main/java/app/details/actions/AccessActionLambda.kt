/*
 * Holds everything one button click needs, so the action row can pass a ready-made callback; each
 * call reports through onPlay with the stored index, type and asset.
 */
package app.details.actions

import app1001.common.domain.model.Action
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType

/**
 * Click handler that reports the play attempt and then forwards [action].
 */
class AccessActionLambda(
    private val onPlay: (Int, PremiumContentType, MediaAsset) -> Unit,
    private val index: Int,
    private val type: PremiumContentType,
    private val asset: MediaAsset,
    private val onAction: (Action) -> Unit,
    private val action: Action,
    private val kind: Int
) : () -> Unit {
    override fun invoke(): Unit = when (kind) {
        else -> {
            // Reporting always comes before the action is forwarded.
            onPlay(index, type, asset)
            onAction(action)
        }
    }
}
