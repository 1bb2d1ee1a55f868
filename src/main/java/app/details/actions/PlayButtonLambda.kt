/*
 * Captures everything a play-button click needs, so ActionButtonsContent can pass a single
 * function object. Invoking it calls onPlay with the stored index, composition and asset, then
 * onAction with the stored action.
 */
package app.details.actions

import app1001.common.domain.model.Action
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType

/**
 * Click handler for the play buttons: reports the play attempt and then forwards [action].
 */
class PlayButtonLambda private constructor(
    private val kind: Int,
    private val onPlay: (Int, PremiumContentType, MediaAsset) -> Unit,
    private val index: Int,
    private val composition: PremiumContentType,
    private val asset: MediaAsset,
    private val onAction: (Action) -> Unit,
    private val action: Action
) : () -> Unit {

    /**
     * The two public constructors accept only ExternalContentPlay or Play actions and tag them
     * with kind 0 and 1.
     */
    constructor(
        onPlay: (Int, PremiumContentType, MediaAsset) -> Unit,
        index: Int,
        composition: PremiumContentType,
        asset: MediaAsset,
        onAction: (Action) -> Unit,
        action: Action.ExternalContentPlay
    ) : this(0, onPlay, index, composition, asset, onAction, action)

    constructor(
        onPlay: (Int, PremiumContentType, MediaAsset) -> Unit,
        index: Int,
        composition: PremiumContentType,
        asset: MediaAsset,
        onAction: (Action) -> Unit,
        action: Action.Play
    ) : this(1, onPlay, index, composition, asset, onAction, action)

    override fun invoke(): Unit = when (kind) {
        else -> {
            // Reporting always comes first, so onPlay sees the click before the action is handled.
            onPlay(index, composition, asset)
            onAction(action)
        }
    }
}
