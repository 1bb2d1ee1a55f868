/*
 * Captures every argument of ImageViews.RemoteImage so that the call can be replayed later as a
 * (Composer, Int) lambda.
 */
package app.download.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import images.ImageViews
import measure.ScaleStrategy
import painter.ImageSource
import app.fragment.helpers.ComposerUtils

class ContentCompositionLambda(
    val value: Any?,
    val label: String,
    val modifier: Modifier,
    val leadingContent: ImageSource,
    val trailingContent: ImageSource,
    val supportingContent: ImageSource,
    val onValueChange: (Any?) -> Unit,
    val textStyle: ScaleStrategy,
    val changedFlags: Int,
    val changedFlags2: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored. The value 1 is ORed into the first flag word
        // before updateChangedFlags, the second word is updated without that bit, and defaultFlags
        // are passed exactly as stored.
        val updatedFlags = ComposerUtils.updateChangedFlags(changedFlags or 1)
        val updatedFlags2 = ComposerUtils.updateChangedFlags(changedFlags2)
        ImageViews.RemoteImage(
            value,
            label,
            modifier,
            leadingContent,
            trailingContent,
            supportingContent,
            onValueChange,
            textStyle,
            composer,
            updatedFlags,
            updatedFlags2,
            defaultFlags,
        )
    }
}
