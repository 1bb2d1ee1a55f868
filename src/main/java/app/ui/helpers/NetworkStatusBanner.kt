/*
 * Watches the cast delegate's state flow and, while a session plays media, shows a one-line
 * tappable title strip that hands an intent for the expanded cast activity to the caller.
 */
package app.ui.helpers

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.cast.CastDelegate
import app.cast.model.ConnectionState
import app.cast.model.MediaState
import app.session.ContextLambda
import app.theme2.LocalColors
import mobile.app.ui.cast.AlsharCastExpandedActivity

/**
 * The bar over the bottom navigation while a cast session plays media: the media's title; a tap
 * opens the expanded cast controller.
 */
@Composable
fun NetworkStatusBanner(modifier: Modifier, castDelegate: CastDelegate, openExpanded: ContextLambda?) {
    // collectAsState recomposes this on every new state the delegate emits.
    val cast = castDelegate.stateFlow.collectAsState().value
    val media = cast.mediaState.mediaData
    // Either a session that is not CONNECTED or media equal to MediaState.EMPTY hides the bar
    // entirely.
    if (cast.status != ConnectionState.CONNECTED || media == MediaState.EMPTY) return
    // The tap only builds the intent and passes it to openExpanded, and a null openExpanded makes
    // it do nothing. Because clickable comes before padding, the padded area is tappable too.
    val context = LocalContext.current
    Text(
        media.title,
        modifier.background(LocalColors.current.alternativeBackground)
            .clickable { openExpanded?.invoke(Intent(context, AlsharCastExpandedActivity::class.java)) }
            .padding(16.dp),
        color = LocalColors.current.colorOnBackground,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
