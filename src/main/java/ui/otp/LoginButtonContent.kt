/*
 * Draws the content of a login button row. While loading, it shows a 24 dp spinner in the
 * palette's on-accent colour; otherwise it shows the login label at 18 sp semibold. Both id values
 * follow the same logic and differ only in their group keys and in which spinner function they
 * call. The loading flag is fixed at construction, so a change in loading needs a new instance.
 */
package ui.otp

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import font.FontWeight
import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.layout.RowScope
import material.ProgressIndicators
import material3.ProgressIndicatorKt
import material3.TextKt
import material3.Typography
import material3.TypographyKt
import resources.StringResources
import text.TextStyle
import app.theme2.ColorPalette
import app.theme2.LocalColors
import tv.app1001.android.R
import units.TextUnits

class LoginButtonContent(
    @JvmField val isLoading: Boolean,
    @JvmField val id: Int
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        when (id) {
            0 -> {
                // Skips when the composer is skipping and the change bits show no parameter
                // changed.
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (isLoading) {
                    // The loading and idle branches use distinct replace-group keys, so switching
                    // between them replaces the content rather than reusing slots.
                    composer.startReplaceGroup(1525370473)
                    val modifier = Modifier.Companion.size(24.dp)
                    composer.startReplaceGroup(-1647318738)
                    val palette = composer.consume(LocalColors.palette) as ColorPalette
                    composer.endReplaceGroup()
                    // The spinner uses the on-accent colour, unlike the accent-coloured spinner in
                    // the resend branch of this package.
                    ProgressIndicatorKt.CircularProgressIndicator(modifier, palette.onAccent(), 0.0f, 0L, 0, composer, 6, 28)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1525589922)
                    // Body-medium typography overridden to 18 sp semibold.
                    val style = TextStyle.copyWithDefaults((composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium, 0L, TextUnits.sp(18), FontWeight.SemiBold, null, 0L, null, 0, 0, 0L,
                        null, null, 16777209)
                    TextKt.Text(StringResources.stringResource(R.string.login, 0, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        style, composer, 0, 0, 65534)
                    composer.endReplaceGroup()
                }
            }
            else -> {
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (isLoading) {
                    composer.startReplaceGroup(-1461938730)
                    val modifier = Modifier.Companion.size(24.dp)
                    composer.startReplaceGroup(-1647318738)
                    val palette = composer.consume(LocalColors.palette) as ColorPalette
                    composer.endReplaceGroup()
                    ProgressIndicators.CircularProgressIndicator(modifier, palette.onAccent(), 0.0f, 0L, 0, composer, 6)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1461718878)
                    val style = TextStyle.copyWithDefaults((composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium, 0L, TextUnits.sp(18), FontWeight.SemiBold, null, 0L, null, 0, 0, 0L,
                        null, null, 16777209)
                    TextKt.Text(StringResources.stringResource(R.string.login, 0, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        style, composer, 0, 0, 65534)
                    composer.endReplaceGroup()
                }
            }
        }
    }
}
