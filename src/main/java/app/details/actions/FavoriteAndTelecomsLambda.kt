/*
 * Packs three unrelated one-argument callbacks into one class. Each secondary constructor fixes
 * kind and fills the three untyped slots; invoke casts its argument by kind, and a private
 * overload casts the slots back. isRenewal means something different for each kind: whether
 * favorite state is written, whether the exit event is the renewal variant, or whether the overlay
 * is mirrored. An argument or slot of the wrong type fails at the cast.
 */
package app.details.actions

import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale
import app1001.common.domain.model.Action
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app.analytics4.EventBuilder

/**
 * Shared one-argument callback; [kind] selects the favorite toggle (0),
 * the image overlay drawing (1) or the telecoms exit event (2).
 */
class FavoriteAndTelecomsLambda private constructor(
    private val kind: Int,
    private val isRenewal: Boolean,
    private val partnerOrCallback: Any?,
    private val favorite: Any?,
    private val state: Any?
) : (Any?) -> Unit {

    /**
     * Slots hold the visibility check, the bitmap to draw and an optional colour filter.
     */
    constructor(
        visible: () -> Boolean,
        isRenewal: Boolean,
        image: ImageBitmap,
        colorFilter: ColorFilter?
    ) : this(1, isRenewal, visible, image, colorFilter)

    /**
     * Slots hold the action callback, the favorite action and the content state to update.
     */
    constructor(
        onAction: (Action) -> Unit,
        favorite: Action.Favorite,
        isRenewal: Boolean,
        contentState: ContentState
    ) : this(0, isRenewal, onAction, favorite, contentState)

    /**
     * Slots hold the partner name, the auth state that supplies the user id, and the activation
     * state.
     */
    constructor(
        isRenewal: Boolean,
        partnerName: String,
        authState: AuthState,
        activationState: TelecomsActivationState
    ) : this(2, isRenewal, partnerName, authState, activationState)

    /**
     * The primary constructor is private, so kind is only ever 0, 1 or 2; kind 0 takes the else
     * branch and expects a Boolean.
     */
    override fun invoke(value: Any?): Unit = when (kind) {
        1 -> {
            invoke(value as ContentDrawScope)
            Unit
        }
        2 -> {
            invoke(value as EventBuilder)
            Unit
        }
        else -> {
            invoke(value as Boolean)
            Unit
        }
    }

    private fun invoke(contentState: Boolean) {
        (this.partnerOrCallback as (Action) -> Unit).invoke(this.favorite as Action.Favorite)
        // The callback always runs first, and the state is written only when the flag is set: a
        // callback built with false just forwards the action.
        if (isRenewal) {
            val favorite = this.state as ContentState
            favorite.favorite.value = contentState
            favorite.changed.value = true
        }
    }

    private fun invoke(builder: EventBuilder) {
        builder.name = if (isRenewal) "telco_renewal_confimration_exit" else "telco_registered_exit"
        builder.putProperty("partner_name", this.partnerOrCallback as String)
        builder.putProperty("User_ID", (this.favorite as AuthState).userId)
        val state = this.state as TelecomsActivationState
        builder.putProperty("phone_number", state.phoneNumber)
        // Renewal events carry source and platform on top of the three properties that every exit
        // event gets.
        if (isRenewal) {
            builder.putProperty("source", state.source)
            builder.putProperty("platform", state.platform)
        }
    }

    private fun invoke(value: ContentDrawScope) {
        value.drawContent()
        // The content is drawn first so the image sits on top. Visibility is checked on every draw
        // pass, so a change shows up at the next redraw.
        if ((this.partnerOrCallback as () -> Boolean).invoke()) {
            if (isRenewal) {
                // Mirror the image horizontally around the center
                value.scale(-1.0f, 1.0f) {
                    drawImage(favorite as ImageBitmap, colorFilter = state as ColorFilter?)
                }
            } else {
                value.drawImage(favorite as ImageBitmap, colorFilter = state as ColorFilter?)
            }
        }
    }
}
