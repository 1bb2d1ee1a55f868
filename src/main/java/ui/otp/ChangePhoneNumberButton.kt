/*
 * Draws the row content of a change-phone-number action. The text fills the full width at 16 sp
 * and weight 700, in the palette's accent colour read from LocalColors. One shared instance serves
 * every use.
 */
package ui.otp

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import font.FontWeight
import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.layout.RowScope
import material3.TextKt
import resources.StringResources
import androidx.compose.ui.text.style.TextAlign
import app.theme2.ColorPalette
import app.theme2.LocalColors
import tv.app1001.android.R
import units.TextUnits

class ChangePhoneNumberButton(arity: Int) : Lambda<Unit>(arity), Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Skips drawing when the composer is skipping and the masked change bits show no parameter
        // changed, leaving the previous output in place.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = Modifier.Companion.fillMaxWidth(1.0f)
            val text = StringResources.stringResource(R.string.changeYourPhoneNumber, 0, composer)
            val fontSize = TextUnits.sp(16)
            val fontWeight = FontWeight(700)
            // The palette lookup sits in its own replace group, with the same group key used for
            // palette reads elsewhere in this package.
            composer.startReplaceGroup(-1647318738)
            val palette = composer.consume(LocalColors.palette) as ColorPalette
            composer.endReplaceGroup()
            TextKt.Text(text, modifier, palette.accent(), fontSize, fontWeight, 0L, TextAlign(3), 0L, 0, false, 0, 0, null, null, composer, 199728, 0,
                130512)
        }
    }

    companion object {
        /**
         * Arity 3 matches the scope, composer and change-flag parameters.
         */
        @JvmField
        val instance = ChangePhoneNumberButton(3)
    }
}
