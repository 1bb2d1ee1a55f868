/*
 * Captures every argument of DurationConverter.Toggle so that the toggle can be replayed later as
 * a (Composer, Int) lambda.
 */
package app.download.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.fragment.helpers.ComposerUtils
import app.lifecycle.DurationConverter

class StyledCompositionLambda(
    val enabled: Boolean,
    val onClick: (Any?) -> Unit,
    val modifier: Modifier,
    val width: Float,
    val height: Float,
    val contentColor: Long,
    val containerColor: Long,
    val borderColor: Long,
    val disabledColor: Long,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored. The value 1 is ORed into the stored flags before
        // updateChangedFlags, and defaultFlags are forwarded exactly as stored.
        val updatedFlags = ComposerUtils.updateChangedFlags(changedFlags or 1)
        DurationConverter.Toggle(
            enabled,
            onClick,
            modifier,
            width,
            height,
            contentColor,
            containerColor,
            borderColor,
            disabledColor,
            composer,
            updatedFlags,
            defaultFlags,
        )
    }
}
