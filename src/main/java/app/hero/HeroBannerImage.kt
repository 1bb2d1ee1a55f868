package app.hero

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app1001.common.domain.model.Image
import coil.compose.AsyncImage

/** The banner artwork of a hero item across the full width (16:9), opening the item on a click. */
@Composable
fun HeroBannerImage(modifier: Modifier, image: Image, onClick: () -> Unit) {
    AsyncImage(
        model = image,
        contentDescription = null,
        modifier = modifier.fillMaxWidth().aspectRatio(1.78f).clickable(onClick = onClick),
        contentScale = ContentScale.Crop,
    )
}
