/*
 * Packs three unrelated composable calls into one `Function2<Composer, Int, Unit>`, chosen by
 * `variant`. Each public constructor stores its arguments in the shared untyped fields in its own
 * order, and `invoke` casts them back by that same order. The constructors' `changed` argument is
 * never stored; `invoke` passes fixed values through `ComposerUtils.updateChangedFlags` instead.
 */
package app.subscription.plan

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import callbacks.Action2
import callbacks.ValueCallback2
import components.ButtonComposable
import app.fragment.helpers.ComposerUtils
import interaction.InteractionHolder
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import params.ScreenParams
import screens.AppInitScreen
import widgets.PlanCardContent
import widgets.PlanDetailsState

class PlanComposableLambda private constructor(
    val variant: Int,
    val primary: Any?,
    val enabled: Boolean,
    val secondary: Any?,
    val modifier: Any?,
    val extra: Any?,
    val shape: Any?,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Variant 0: title goes to primary, subtitle to secondary, description to extra and action to
     * shape.
     */
    constructor(
        modifier: Modifier,
        title: String,
        subtitle: String,
        enabled: Boolean,
        action: Action2,
        description: String,
        changed: Int,
    ) : this(0, title, enabled, subtitle, modifier, description, action)

    /**
     * Variant 1: content goes to primary, interaction to secondary, state to extra and shape to
     * shape.
     */
    constructor(
        content: PlanCardContent,
        enabled: Boolean,
        interaction: InteractionHolder,
        modifier: Modifier,
        state: PlanDetailsState,
        shape: Shape,
        changed: Int,
    ) : this(1, content, enabled, interaction, modifier, state, shape)

    /**
     * Variant 2: text goes to primary, callback to secondary, secondaryAction to modifier, params
     * to extra and action to shape.
     */
    constructor(
        action: Action2,
        enabled: Boolean,
        secondaryAction: Action2,
        text: String,
        callback: ValueCallback2,
        params: ScreenParams,
        changed: Int,
    ) : this(2, text, enabled, callback, secondaryAction, params, action)

    override fun invoke(composer: Composer, changed: Int) {
        // The casts below must match the field order of the constructor for each variant, or they
        // throw ClassCastException.
        when (variant) {
            0 -> {
                ButtonComposable(
                    modifier as Modifier,
                    primary as String,
                    secondary as String,
                    enabled,
                    shape as Action2,
                    extra as String,
                    composer,
                    ComposerUtils.updateChangedFlags(3079)
                )
            }
            1 -> {
                (primary as PlanCardContent).Content(
                    enabled,
                    secondary as InteractionHolder,
                    modifier as Modifier,
                    extra as PlanDetailsState,
                    shape as Shape,
                    composer,
                    ComposerUtils.updateChangedFlags(114822145)
                )
            }
            else -> {
                AppInitScreen(
                    shape as Action2,
                    enabled,
                    modifier as Action2,
                    primary as String,
                    secondary as ValueCallback2,
                    extra as ScreenParams,
                    composer,
                    ComposerUtils.updateChangedFlags(1)
                )
            }
        }
    }
}
