/*
 * Renders one of a fixed set of close-control presets, chosen by an integer variant, as a
 * composable function object. Most variants pass the close drawable with a content description, a
 * 24 dp size modifier and a tint read from LocalColors.current while the composition runs. A few
 * variants change the description, drop the size, change where the tint comes from or render text
 * instead. The companion object holds one prebuilt instance for each variant from 0 to 26. To see
 * what a constant draws, read its variant's branch in invoke rather than the constant's name.
 */
package app.ui.compose2

import Cd.I_2
import app.theme2.AppColors
import app.theme2.LocalColors
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import p0.r_2
import tv.app1001.android.R

class CloseIconContent(private val variant: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Branches match exact values. Any variant outside 0 to 25, including the companion's 26
        // and any negative number, falls to the else branch: the close drawable with description
        // close_icon, 24 dp and colorOnAccent.
        when (variant) {
            // Variants 0, 10, 11, 13, 19 and 21 to 24 make this same call with the literal
            // description Close; each branch is separate, so editing one leaves the others
            // unchanged.
            0 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "Close",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            // Literal descriptions such as close_icon are passed as fixed text, not looked up
            // through stringResource, so they stay the same in every locale.
            1 -> Q.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "close_icon",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            // Only this variant takes its tint from r_2.f instead of a color from LocalColors or
            // AppColors; its description comes from stringResource and so follows the locale.
            2 -> Q.a(
                painter = painterResource(R.drawable.close),
                contentDescription = stringResource(R.string.close),
                modifier = Modifier.size(24.dp),
                tint = r_2.f
            )
            3 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "close_icon",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            4 -> Q.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "close_icon",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            // Tints with AppColors.iconColor rather than LocalColors.current, so colors provided
            // through LocalColors further up the composition do not affect it.
            5 -> Q.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "close_icon",
                modifier = Modifier.size(24.dp),
                tint = AppColors.iconColor
            )
            // Variants 6 and 7 draw no close drawable: they pass the localized title and
            // description for downloading over mobile data as text to Q.b.
            6 -> Q.b(text = stringResource(R.string.downloadOverMobileDataTitle))
            7 -> Q.b(text = stringResource(R.string.downloadOverMobileDataDescription))
            8 -> Q.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "close_icon",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            9 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = stringResource(R.string.close),
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            10 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "Close",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            11 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "Close",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            12 -> Q.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "close_icon",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            13 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "Close",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            // Variant 14 passes an image vector from I_2.N() instead of the drawable painter, with
            // a null content description, no size modifier, and AppColors.iconColor as the tint.
            14 -> T.b(
                imageVector = I_2.N(),
                contentDescription = null,
                tint = AppColors.iconColor
            )
            // Of the drawable variants, 15, 18 and 25 pass no modifier, so this call sets no 24 dp
            // size; variant 15 alone tints with colorOnBackground.
            15 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = stringResource(R.string.close),
                tint = LocalColors.current.colorOnBackground
            )
            16 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "close_icon",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            // Variant 17 passes an empty string rather than null as its description.
            17 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            // Variant 25 repeats this call exactly: lowercase close, no modifier, colorOnAccent.
            18 -> Q.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "close",
                tint = LocalColors.current.colorOnAccent
            )
            19 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "Close",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            20 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "close_icon",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            21 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "Close",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            22 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "Close",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            23 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "Close",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            24 -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "Close",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
            25 -> Q.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "close",
                tint = LocalColors.current.colorOnAccent
            )
            else -> T.a(
                painter = painterResource(R.drawable.close),
                contentDescription = "close_icon",
                modifier = Modifier.size(24.dp),
                tint = LocalColors.current.colorOnAccent
            )
        }
    }

    /**
     * Each constant is built once, when the companion is initialized, so every use of a constant
     * passes the same instance. Declaration order here does not follow variant order, and constant
     * 26 relies on the else branch.
     */
    companion object {
        val CloseIconNamedClose = CloseIconContent(1)

        val CloseIconLabeledClose = CloseIconContent(0)

        val CloseIconStringClose = CloseIconContent(2)

        val CloseIconTintedNamed = CloseIconContent(3)

        val CloseIconNamedLarge = CloseIconContent(4)

        val CloseIconNamedMedium = CloseIconContent(5)

        /**
         * CloseIconNamedSmall and CloseIconNamedCompact render the mobile-data download title and
         * description text rather than an icon.
         */
        val CloseIconNamedSmall = CloseIconContent(6)

        val CloseIconNamedCompact = CloseIconContent(7)

        val CloseIconNamedAlt = CloseIconContent(8)

        val CloseIconNamedPlain = CloseIconContent(9)

        val CloseIconNamedOutlined = CloseIconContent(10)

        val CloseIconNamedFilled = CloseIconContent(11)

        val CloseIconNamedDense = CloseIconContent(12)

        val CloseIconNamedWide = CloseIconContent(13)

        val CloseIconNamedRound = CloseIconContent(14)

        val CloseIconNamedSharp = CloseIconContent(15)

        val CloseIconNamedEmpty = CloseIconContent(16)

        val CloseIconBlankLabel = CloseIconContent(17)

        val CloseIconUnlabeled = CloseIconContent(18)

        val CloseIconUnlabeledTinted = CloseIconContent(19)

        val CloseIconUnlabeledLarge = CloseIconContent(20)

        val CloseIconUnlabeledCompact = CloseIconContent(21)

        val CloseIconUnlabeledPlain = CloseIconContent(22)

        val CloseIconUnlabeledNamed = CloseIconContent(23)

        val CloseIconUnlabeledAlt = CloseIconContent(24)

        val CloseIconUnlabeledRound = CloseIconContent(25)

        val CloseIconUnlabeledSharp = CloseIconContent(26)
    }
}
