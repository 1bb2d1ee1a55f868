/*
 * Draws the cards used for assets: a grid or row tile, a full-width hero banner, a small live or
 * coming-soon badge and a logo placeholder. renderAsset picks its layout from the concrete asset
 * type. It layers artwork, badges and title text inside one clickable Box, and calls
 * renderLiveStatusBadge for live states. renderHeroBanner stacks the banner image, a fade and a
 * premium badge. Which badge appears depends on the caller's plan id, the asset's premium content
 * type and the forSubscribed flag.
 */
package app.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.PremiumBadge
import app.hero.HeroBannerImage
import app.image.selectImage
import coil.compose.AsyncImage as AssetImage
import app.modifiers.gradientOverlay
import app.progress.WatchProgressBar
import app.theme2.AppColors
import app.theme2.Dimens
import app.theme2.LocalColors
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Category
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Image
import app1001.common.domain.model.LiveStatus
import app1001.common.domain.model.Movie
import app1001.common.domain.model.ViewAll
import app1001.common.domain.model.subscription.canPlay
import tv.app1001.android.R

/**
 * Children of the outer Box are drawn in order, so the image layer comes first and any title text
 * below sits on top of it. testTag goes on the card so tests can find it, and a click passes the
 * same asset back to onClick.
 */
@Composable
fun renderAsset(
    modifier: Modifier,
    asset: Asset,
    imageType: Image.Type,
    onClick: (Asset) -> Unit,
    shouldShowTitles: Boolean,
    userPlanId: Int,
    testTag: String,
    forSubscribed: Boolean,
) {
    // clip comes before background and clickable, so both the fill and the click ripple stay
    // inside Dimens.cornerShape.
    Box(
        modifier = modifier
            .testTag(testTag)
            .clip(Dimens.cornerShape)
            .background(AppColors.cardBackground, RectangleShape)
            .clickable { onClick(asset) }
    ) {
        // Categories and "view all" tiles show only their title, no artwork
        if (asset !is Category && asset !is ViewAll) {
            Box(Modifier.fillMaxSize()) {
                val image = asset.images.selectImage(imageType)
                // The image fills the tile and gets a gradient overlay running from transparent to
                // black at 0.7 alpha; the null argument is the content description.
                AssetImage(
                    image,
                    null,
                    Modifier
                        .matchParentSize()
                        .gradientOverlay(listOf(Color.Transparent, Color.Black.copy(alpha = 0.7f)))
                )
                // In subscribed lists, a LIVE_DISABLE asset shows the coming-soon badge whatever
                // the plan allows, placed at the Box's default top-start position.
                if (forSubscribed && asset.liveStatus == LiveStatus.LIVE_DISABLE) {
                    renderLiveStatusBadge(true)
                }
                // Badges here appear only when canPlay reports that the plan cannot play this
                // content type. A subscribed list shows the live badge for LIVE_ACTIVE assets and
                // nothing otherwise, while a non-subscribed list always shows the premium badge in
                // the top-end corner.
                if (!userPlanId.canPlay(asset.premiumContentType)) {
                    if (forSubscribed && asset.liveStatus == LiveStatus.LIVE_ACTIVE) {
                        renderLiveStatusBadge()
                    } else if (!forSubscribed) {
                        PremiumBadge(Modifier.align(Alignment.TopEnd).padding(4.dp))
                    }
                }
            }
        }
        // Title-only tiles centre up to two lines of caption text inside the card.
        if (asset is Category || asset is ViewAll) {
            Text(
                text = asset.title,
                modifier = Modifier.padding(horizontal = 12.dp).align(Alignment.Center),
                color = LocalColors.current.onBackground,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.caption,
            )
        } else if (asset is Episode) {
            // For episodes the whole column, progress bar included, is hidden when titles are off.
            if (shouldShowTitles) {
                Column(
                    Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(8.dp)
                ) {
                    // asset is smart-cast to Episode inside this branch, which gives access to
                    // showTitle, season and episode numbers and progress.
                    val episode = asset
                    Text(
                        text = episode.showTitle,
                        color = LocalColors.current.onBackground,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.body2,
                    )
                    // Season and episode numbers are passed to the seasonAndEpisodeWithNumber
                    // string resource in that argument order.
                    Text(
                        text = stringResource(
                            R.string.seasonAndEpisodeWithNumber,
                            episode.seasonNumber,
                            episode.episodeNumber,
                        ),
                        color = LocalColors.current.onBackground,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.caption,
                    )
                    // A progress of zero or below draws no bar.
                    if (episode.watchedProgress > 0f) {
                        WatchProgressBar(episode.watchedProgress, Modifier.fillMaxWidth())
                    }
                }
            }
        } else if (asset is Movie) {
            // Unlike episodes, movies keep the column and progress bar when shouldShowTitles is
            // false; only the title line is dropped.
            Column(
                Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(8.dp)
            ) {
                if (shouldShowTitles) {
                    Text(
                        text = asset.title,
                        color = LocalColors.current.onBackground,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.body2,
                    )
                }
                val movie = asset
                if (movie.watchedProgress > 0f) {
                    WatchProgressBar(movie.watchedProgress, Modifier.fillMaxWidth())
                }
            }
        } else {
            // Any other asset type shows a single caption line, lifted 12dp above the bottom edge.
            if (shouldShowTitles) {
                Text(
                    text = asset.title,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 4.dp, end = 4.dp, bottom = 12.dp),
                    color = LocalColors.current.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.caption,
                )
            }
        }
    }
}

/**
 * The same incoming modifier styles both the outer Box and the image. Layers are drawn in order:
 * image, then fade, then badge on top.
 */
@Composable
fun renderHeroBanner(modifier: Modifier, asset: Asset, onClick: (Asset) -> Unit, userPlanId: Int) {
    Box(modifier.fillMaxSize()) {
        // Always requests the Banner image type; a tap on the image reports this asset through
        // onClick.
        HeroBannerImage(
            modifier.testTag("hero_banner_card"),
            asset.images.selectImage(Image.Type.Banner),
            { onClick(asset) }
        )
        // The fade box is full width with aspectRatio 1.78, so its height is width / 1.78 (a
        // 1080px wide banner gets about 607px). Its gradient runs top to bottom from transparent
        // through half to full screen background colour.
        val colors = LocalColors.current
        // Fades the lower part of the banner into the screen background
        Box(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .aspectRatio(1.78f)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            colors.background.copy(alpha = 0f),
                            colors.background.copy(alpha = 0.5f),
                            colors.background,
                        )
                    )
                )
        )
        // This premium badge is a larger variant, 40dp with a 24dp icon, pinned 16dp inside the
        // bottom-end corner, and shown only when the plan cannot play the asset.
        if (!userPlanId.canPlay(asset.premiumContentType)) {
            PremiumBadge(
                Modifier.align(Alignment.BottomEnd).padding(16.dp),
                size = 40.dp,
                iconSize = 24.dp,
                horizontalPadding = 2.dp,
                verticalPadding = 2.dp,
            )
        }
    }
}

// Shows "coming soon" without the crown icon, otherwise "live" with the crown icon.
@Composable
fun renderLiveStatusBadge(forComingSoon: Boolean = false) {
    // forComingSoon selects which string resource the badge shows.
    val label = if (forComingSoon) R.string.comingSoon else R.string.live
    // Padding comes before background, so the 6dp acts as an outer margin around the rounded 8dp
    // pill.
    Box(
        modifier = Modifier
            .padding(6.dp)
            .background(AppColors.badgeBackground, RoundedCornerShape(8.dp))
    ) {
        // A fixed 24dp row height keeps both badge variants the same height; icon and label sit
        // 4dp apart and are centred vertically.
        Row(
            modifier = Modifier
                .height(24.dp)
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (!forComingSoon) {
                Icon(
                    painter = painterResource(R.drawable.premium_crown),
                    contentDescription = "premium_croen",
                    modifier = Modifier.size(16.dp),
                    tint = LocalColors.current.colorOnBackground,
                )
            }
            Text(
                text = stringResource(label),
                modifier = Modifier,
                color = LocalColors.current.colorOnBackground,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
            )
        }
    }
}

/**
 * Fills its bounds with the card background and centres the logo drawable with no content
 * description, so it is treated as decorative.
 */
@Composable
fun renderLogoPlaceholder(modifier: Modifier) {
    Box(
        modifier
            .fillMaxSize()
            .background(AppColors.cardBackground, RectangleShape)
    ) {
        Icon(
            painter = painterResource(R.drawable.logo_placeholder),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
