package app.download.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui.lazy.PrimaryActionBar
import app.ui.lazy.SecondaryActionBar

/**
 * Replays one of three action bars with the same click handler. Variant 0 selects the header, 1
 * the primary bar, and any other value the secondary bar.
 */
class SwitchableContentLambda(
    val changedFlags: Int,
    val variant: Int,
    val onClick: () -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            // Bit 0 is set so the chosen bar recomposes instead of skipping.
            0 -> DownloadsHeader(onClick, composer, updateChangedFlags(changedFlags or 1))
            1 -> PrimaryActionBar(onClick, composer, updateChangedFlags(changedFlags or 1))
            else -> SecondaryActionBar(onClick, composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
