package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** Written for the first commit's DetailsContent2, which shows a content provider's badge above the title: the drawable [res], undescribed. */
@Composable
fun ImageBadge(@DrawableRes res: Int, modifier: Modifier = Modifier) {
    Image(painterResource(res), contentDescription = null, modifier = modifier)
}
