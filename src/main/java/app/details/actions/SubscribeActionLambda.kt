/*
 * ActionButtonsContent builds this for the subscribe button, passing as isB2B the same flag that
 * chose the button's label.
 */
package app.details.actions

import app1001.common.domain.model.Action
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType

/**
 * Click handler for the subscribe button; B2B users get [onSubscribe], others a subscribe action.
 */
class SubscribeActionLambda(
    private val onPlay: (Int, PremiumContentType, MediaAsset) -> Unit,
    private val index: Int,
    private val type: PremiumContentType,
    private val asset: MediaAsset,
    private val isB2B: Boolean,
    private val onSubscribe: (MediaAsset) -> Unit,
    private val onAction: (Action) -> Unit
) : () -> Unit {
    override fun invoke(): Unit {
        // The report happens before either branch, so both paths report the click first.
        onPlay(this.index, this.type, this.asset)
        if (this.isB2B) {
            this.onSubscribe.invoke(this.asset)
        } else {
            // This path sends the fixed Action.Subscribe object, since no action is stored here.
            this.onAction.invoke(Action.Subscribe)
        }
        return Unit
    }
}
