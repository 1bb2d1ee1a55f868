/*
 * Draws a details hero image that fills its box, with a gradient fading into the screen
 * background, an optional progress bar along the bottom edge, and caller content on top.
 */
package app.details.actions

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app1001.common.domain.model.Image
import com.google.accompanist.placeholder.material.placeholder
import tv.app1001.android.R
import app.theme2.LocalColors
import androidx.compose.material.LinearProgressIndicator as ProgressIndicatorRow
import coil.compose.AsyncImage as IconComposable

@Composable
fun BoxScope.DetailsImageContent(
    image: Image,
    contentDescription: String,
    placeholderAlpha: Float,
    showPlaceholder: Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    val background = LocalColors.current.background
    IconComposable(
        model = image,
        contentDescription = stringResource(R.string.cd_image, contentDescription),
        modifier = Modifier
            .fillMaxSize()
            .drawWithContent {
                // The image is drawn first and the rect after it, so the gradient lies over the
                // image. With a height of 900px, it stays transparent down to 300px and reaches
                // the background color at 900px.
                drawContent()
                drawRect(
                    brush = Brush.verticalGradient(
                        startY = size.height / 3,
                        endY = size.height,
                        colors = listOf(Color.Transparent, background),
                    )
                )
            },
    )
    // The progress bar is only shown for a progress value in (0, 1].
    if (placeholderAlpha > 0f && placeholderAlpha <= 1f) {
        // placeholderAlpha is passed as the bar's progress, so 0.4 fills 40% of the width, while 0
        // or 1.5 shows no bar at all.
        ProgressIndicatorRow(
            placeholderAlpha,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .placeholder(
                    visible = showPlaceholder,
                    color = LocalColors.current.placeholder.copy(alpha = 0.5f),
                ),
        )
    }
    // Because it is called last, the caller content composes above both the image and the progress
    // bar.
    content()
}
