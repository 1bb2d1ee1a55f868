/*
 * Moves a Dp animatable to a target, either snapping at once or animating while passing the bridge
 * an interaction chosen from the current value's level together with the caller's source
 * interaction.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp

suspend fun AnimateToTargetJob(animatable: Animatable<Dp, AnimationVector1D>, target: Dp, useAnimation: Boolean, interpolation: PlaybackStateHandler, source: Interaction?): Unit {
    // Nothing happens when the value already equals the target, so no snap or animation is
    // started.
    if (animatable.value != target) {
        if (!useAnimation) {
            animatable.snapTo(target)
        } else {
            // The current value is tested against low, mid and high in that order, so if two
            // levels are equal the first match wins; a value on none of them gives null.
            val from =
                    when (animatable.value) {
                        interpolation.low -> PressInteraction.Press(Offset.Zero)
                        interpolation.mid -> HoverInteraction.Enter()
                        interpolation.high -> FocusInteraction.Focus()
                        else -> null
                    }
            AnimatableBridge.animate(
                    animatable,
                    target,
                    from,
                    source
            )
        }
    }
}
