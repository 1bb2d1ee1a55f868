/*
 * Captures the modifier, colors, texts and click callback for Card.InfoCard so that the card can
 * be replayed later as a (Composer, Int) lambda.
 */
package app.download.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import cards.Card
import app.fragment.helpers.ComposerUtils

class TextStyleLambda(
    val modifier: Modifier,
    val enabled: Boolean,
    val contentColor: Long,
    val containerColor: Long,
    val borderColor: Long,
    val disabledColor: Long,
    val label: String,
    val description: String,
    val onClick: () -> Unit,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored. The value 1 is ORed into the stored flags before
        // updateChangedFlags, and defaultFlags pass through exactly as stored.
        val updatedFlags = ComposerUtils.updateChangedFlags(changedFlags or 1)
        Card.InfoCard(
            modifier,
            enabled,
            contentColor,
            containerColor,
            borderColor,
            disabledColor,
            label,
            description,
            onClick,
            composer,
            updatedFlags,
            defaultFlags,
        )
    }
}
