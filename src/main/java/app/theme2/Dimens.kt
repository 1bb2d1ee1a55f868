package app.theme2

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.cms.Container

object Dimens {
    val spacingXs = 4.dp
    /**
     * spacingTiny (10dp) is larger than spacingSmall (8dp), despite the names.
     */
    val spacingTiny = 10.dp
    val spacingSmall = 8.dp
    val spacingMedium = 16.dp
    val spacingLarge = 32.dp
    val noSpacing = 0.dp

    val imageHeight = 115.dp
    val cardWidth = 117.dp
    val iconSize = 40.dp
    val cornerShape = RoundedCornerShape(13.dp)

    // The screens' edge paddings, and a portrait (2:3, see aspectRatioFor) card's height at cardWidth.
    val horizontalPadding = spacingMedium
    val verticalPadding = spacingSmall
    fun portraitItemHeight(): Dp = cardWidth * 3 / 2

    val spacingLargeAlias: Dp
        get() = spacingLarge

    val spacingSmallAlias: Dp
        get() = spacingSmall

    // Responsive spacing based on screen size
    @Composable
    fun responsiveSpacing(): Dp {
        val configuration = LocalConfiguration.current
        return when {
            // Ranges are half-open, so exactly 600dp falls in the second branch. Widths of 1440dp
            // or more get 9dp.
            configuration.screenWidthDp in 0 until 600 -> spacingMedium // 0-600dp (Compact)
            configuration.screenWidthDp in 600 until 905 -> spacingTiny // 600-905dp (Medium)
            configuration.screenWidthDp in 905 until 1240 -> spacingTiny // 905-1240dp (Expanded)
            configuration.screenWidthDp in 1240 until 1440 -> spacingTiny // 1240-1440dp (Large)
            else -> 9.dp // >= 1440dp (Extra Large)
        }
    }

    // Responsive card height
    @Composable
    fun responsiveCardHeight(): Dp {
        val configuration = LocalConfiguration.current
        return when {
            // Branches are tested in order, so each one covers the range from the previous bound
            // up to its own. Only 1240 to 1439dp gets double height (204dp).
            configuration.screenWidthDp < 600 -> 102.dp // < 600dp (Compact)
            configuration.screenWidthDp < 905 -> 102.dp // 600-905dp (Medium)
            configuration.screenWidthDp < 1240 -> 102.dp // 905-1240dp (Expanded)
            configuration.screenWidthDp < 1440 -> 204.dp // 1240-1440dp (Large)
            else -> 102.dp // >= 1440dp (Extra Large)
        }
    }

    // Responsive banner height
    @Composable
    fun responsiveBannerHeight(): Dp {
        val configuration = LocalConfiguration.current
        return when {
            configuration.screenWidthDp < 600 -> 150.dp // < 600dp (Compact)
            configuration.screenWidthDp < 905 -> 150.dp // 600-905dp (Medium)
            configuration.screenWidthDp < 1240 -> 150.dp // 905-1240dp (Expanded)
            // Only the 1240 to 1439dp range differs, at 334dp. Every other width uses 150dp.
            configuration.screenWidthDp < 1440 -> 334.dp // 1240-1440dp (Large)
            else -> 150.dp // >= 1440dp (Extra Large)
        }
    }

    // Responsive grid spacing
    @Composable
    fun responsiveGridGap(): Dp {
        val configuration = LocalConfiguration.current
        return when {
            // Compact and extra-large widths use 9dp and everything in between uses 10dp.
            configuration.screenWidthDp < 600 -> 9.dp // < 600dp (Compact)
            configuration.screenWidthDp < 905 -> 10.dp // 600-905dp (Medium)
            configuration.screenWidthDp < 1240 -> 10.dp // 905-1240dp (Expanded)
            configuration.screenWidthDp < 1440 -> 10.dp // 1240-1440dp (Large)
            else -> 9.dp // >= 1440dp (Extra Large)
        }
    }

    // Responsive padding
    @Composable
    fun responsivePadding(): Dp {
        val configuration = LocalConfiguration.current
        return when {
            configuration.screenWidthDp < 600 -> 16.dp // < 600dp (Compact)
            configuration.screenWidthDp < 905 -> 16.dp // 600-905dp (Medium)
            // Only the 905 to 1239dp range drops to 8dp padding.
            configuration.screenWidthDp < 1240 -> 8.dp // 905-1240dp (Expanded)
            configuration.screenWidthDp < 1440 -> 16.dp // 1240-1440dp (Large)
            else -> 16.dp // >= 1440dp (Extra Large)
        }
    }

    // Aspect ratio based on item type
    fun aspectRatioFor(itemType: Container.ItemType): Float =
        when (itemType) {
            // Portrait and MovieRecommendations are tall (2:3, about 0.667). Every other item
            // type, including new ones, gets 9:10 (0.9).
            Container.ItemType.Portrait -> 2f / 3f
            Container.ItemType.MovieRecommendations -> 2f / 3f
            else -> 9f / 10f
        }
}
