/*
 * Renders one stored string in one of seven text layouts picked by variant, as a content lambda
 * whose receiver is ignored. Variants 0 and 3 show the string plainly, and 1 treats it as a string
 * resource key. Variant 2 styles it as button text, 4 shows it as a section title followed by a
 * spacer, and 5 as a heavier 18sp line. Any other value inserts it into the validUntilDate string.
 */
package app.download.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.strings.StringResources
import app.theme2.AppColors
import app.theme2.AppDimens
import app.theme2.LocalColors
import app.ui2.SectionTitle
import tv.app1001.android.R
import androidx.compose.material.Text as MaterialText

class TextLambdas(
    val text: String,
    val variant: Int,
) : (Any?, Composer, Int) -> Unit {
    override fun invoke(receiver: Any?, composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // Every branch skips when its masked flags equal 16 and the composer may skip,
                // keeping the previous text.
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    MaterialText(text = text, composer = composer, changed = 0, changed1 = 0)
                }
            }
            1 -> {
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier.fillMaxWidth()
                    // The group wraps only the read of LocalColors, so the color follows the
                    // current theme; the same key appears in the last branch.
                    composer.startReplaceableGroup(-1647318738)
                    val colors = composer.consume(LocalColors)
                    composer.endReplaceableGroup()
                    val color = colors.secondaryElement
                    val formatArgs = emptyArray<Any>()
                    // The text field is looked up as a key with no format arguments, not displayed
                    // as it is.
                    Text(
                        text = StringResources.localizedStringForKey(text, formatArgs, composer),
                        modifier = modifier,
                        color = color,
                        composer = composer,
                        changed = 48,
                        changed1 = 0,
                    )
                }
            }
            2 -> {
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the listed fields override the theme's body1 style; font family and
                    // every other field stay as the theme defines them.
                    val baseStyle = composer.consume(LocalTypography).body1
                    val style = baseStyle.copy(
                        color = AppColors.ButtonText,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp,
                    )
                    MaterialText(text = text, style = style, composer = composer, changed = 0, changed1 = 0)
                }
            }
            3 -> {
                // This branch masks with 0x11 instead of 0x51, so bit 0x40 is not checked. For
                // example, changed = 80 gives 80 and 0x51 = 80, which recomposes in the other
                // branches, but here 80 and 0x11 = 16, so it may skip.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    MaterialText(text = text, composer = composer, changed = 0, changed1 = 0)
                }
            }
            4 -> {
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier.fillMaxWidth()
                    // A full-width spacer, as tall as the theme's section spacing, follows the
                    // title inside the same parent.
                    SectionTitle(text = text, modifier = modifier, composer = composer, changed = 24576)
                    Spacer(
                        modifier = Modifier.height(AppDimens.sectionSpacing).fillMaxWidth(),
                        composer = composer,
                        changed = 0,
                    )
                }
            }
            5 -> {
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Uses the Material 3 Text with an explicit size, weight 600 and letter
                    // spacing instead of a theme style.
                    Text(
                        text = text,
                        color = AppColors.TextPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight(600),
                        letterSpacing = 0.3.sp,
                        lineHeight = 24.sp,
                        composer = composer,
                        changed = 12782592,
                        changed1 = 6,
                    )
                }
            }
            else -> {
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The stored text is the only format argument of the validUntilDate resource.
                    val validUntil = StringResources.localizedFormattedString(
                        R.string.validUntilDate,
                        arrayOf<Any>(text),
                        composer,
                    )
                    // The 16dp padding applies on all four sides.
                    val modifier = Modifier.padding(16.dp)
                    composer.startReplaceableGroup(-1647318738)
                    val colors = composer.consume(LocalColors)
                    composer.endReplaceableGroup()
                    Text(
                        text = validUntil,
                        modifier = modifier,
                        color = colors.secondaryElement,
                        fontSize = 16.sp,
                        letterSpacing = 0.3.sp,
                        composer = composer,
                        changed = 12586032,
                        changed1 = 0,
                    )
                }
            }
        }
    }
}
