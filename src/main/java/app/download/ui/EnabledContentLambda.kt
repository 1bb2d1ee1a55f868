/*
 * Calls one of three composables with a stored enabled flag, chosen by variant.
 */
package app.download.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.contentdetail.show.ShowDetailToggle
import app.player.ui.PlayerVisibilityContent
import app.ui.compose2.RatingToggle

class EnabledContentLambda(
    val enabled: Boolean,
    val flags: Int,
    val variant: Int,
) : (Composer, Int) -> Unit {

    /**
     * This constructor drops its second argument.
     */
    constructor(enabled: Boolean, ignored: Int, flags: Int, variant: Int) : this(enabled, flags, variant)

    /**
     * The changed argument is not used. Variants 0 and 1 call PlayerVisibilityContent with the
     * change word fixed at updateChangedFlags(1) and flags passed last. Variants 2 and 3 call
     * ShowDetailToggle, and every other value calls RatingToggle; both get flags ORed with 1.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> PlayerVisibilityContent(enabled, composer, updateChangedFlags(1), flags)
            1 -> PlayerVisibilityContent(enabled, composer, updateChangedFlags(1), flags)
            2 -> ShowDetailToggle(enabled, composer, updateChangedFlags(flags or 1))
            3 -> ShowDetailToggle(enabled, composer, updateChangedFlags(flags or 1))
            4 -> RatingToggle(enabled, composer, updateChangedFlags(flags or 1))
            else -> RatingToggle(enabled, composer, updateChangedFlags(flags or 1))
        }
    }
}
