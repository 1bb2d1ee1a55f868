/*
 * Draws the episode rows of a show's detail list. EpisodeInfo places a thumbnail card, with an
 * optional premium badge, beside the title and duration, and puts the description below.
 * EpisodeCard shows the backdrop image, with a watch-progress bar once viewing has started.
 * EpisodeCardPlaceholder imitates the row's shape with placeholder-masked shapes for use while
 * data loads. Taps on the thumbnail pass the episode back through the caller's onClickPlay.
 */
package app.contentdetail.show

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.image.selectImage
import app.components.PremiumBadge
import app.theme2.AppColors
import app.theme2.LocalColors
import app.progress.WatchProgressBar
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Image
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.domain.model.subscription.canPlay
import com.google.accompanist.placeholder.placeholder
import java.util.concurrent.TimeUnit

/**
 * The card is 90dp high, and the 16:9 ratio makes it 160dp wide. Only the image is clickable, not
 * the title or description.
 */
@Composable
fun EpisodeCard(episode: Episode, onClickPlay: (Episode) -> Unit) {
    val progress = episode.watchedProgress

    Box(
        modifier = Modifier
            .height(90.dp)
            .aspectRatio(1.7777778f), // 16:9
        contentAlignment = Alignment.BottomCenter
    ) {
        // The second argument is the content description, and null marks the image as decorative
        // for accessibility services.
        AsyncImage(
            episode.images.selectImage(Image.Type.BackdropClean),
            null,
            modifier = Modifier
                .matchParentSize()
                .clip(MaterialTheme.shapes.small)
                .clickable { onClickPlay(episode) }
        )

        // The bar is drawn only for progress above zero, so unwatched episodes show the bare
        // image. Because padding comes before background, the 20%-alpha accent track is inset 16dp
        // from the card edges.
        if (progress > 0f) {
            val progressColor = LocalColors.current.accent
            WatchProgressBar(
                progress,
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .background(progressColor.copy(alpha = 0.2f), RoundedCornerShape(8.dp))
            )
        }
    }
}

/**
 * The 52dp height with the 16:9 ratio gives a box about 92dp wide. The two texts are sample
 * strings that only size the masked areas and are never readable.
 */
@Composable
internal fun EpisodeCardPlaceholder() {
    Row(
        modifier = Modifier
            .padding(16.dp)
    ) {
        Box(
            modifier = Modifier
                .height(52.dp)
                .aspectRatio(1.7777778f) // 16:9
                .placeholder(visible = true, color = LocalColors.current.placeholder)
        )

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 12.dp, vertical = 12.dp)
                .weight(1f)
                .align(Alignment.CenterVertically),
        ) {
            Text(
                "S.1 E.2",
                modifier = Modifier.placeholder(visible = true, color = AppColors.labelColor),
                style = MaterialTheme.typography.subtitle1
            )
            Text(
                "34 Mins.",
                modifier = Modifier.placeholder(visible = true, color = AppColors.labelColor),
                style = MaterialTheme.typography.subtitle1
            )
        }
    }
}

/**
 * Emits a Row, a Text and a Spacer as siblings with no wrapping container, so it relies on the
 * caller's container to stack them.
 */
@Composable
fun EpisodeInfo(
    episode: Episode,
    onClickPlay: (Episode) -> Unit,
    contentType: PremiumContentType,
    subscriptionState: Int
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp)
            .testTag("details_episode_content"),
        verticalAlignment = Alignment.Bottom
    ) {
        Box {
            EpisodeCard(episode = episode, onClickPlay = onClickPlay)

            // The badge is drawn when canPlay reports that this subscription state cannot play the
            // content type. It is overlaid at the Box's default top-start corner of the card.
            if (!subscriptionState.canPlay(contentType)) {
                PremiumBadge(modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp))
            }
        }

        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(horizontal = 12.dp)
        ) {
            Text(
                text = episode.title,
                color = AppColors.titleText,
                style = MaterialTheme.typography.body1
            )

            // The duration is in milliseconds, and toMinutes truncates. For example, 119,999 ms
            // becomes 1 minute, and anything under 60,000 ms becomes 0, which hides the line.
            val mins = TimeUnit.MILLISECONDS.toMinutes(episode.duration)

            if (mins > 0L) {
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    Text(text = "$mins Mins.")
                }
            }
        }
    }

    // A description that arrives as the literal text "null" is shown as empty. The Text and its
    // padding are still laid out either way.
    val description = if (episode.description == "null") {
        ""
    } else {
        episode.description
    }

    // Long descriptions are cut at five lines.
    Text(
        text = description,
        modifier = Modifier.padding(horizontal = 16.dp),
        maxLines = 5,
        style = MaterialTheme.typography.body2
    )

    // Leaves 16dp before the next episode row.
    Spacer(modifier = Modifier.height(16.dp))
}
