package downloads

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.util4.formatByteCount
import app1001.common.domain.model.download.DownloadItemShow
import tv.app1001.android.R

/** A downloaded show's line: its number of downloaded episodes | the bytes downloaded (as its compiled form in app/onboarding/OnboardingLambda draws it). */
@Composable
fun DownloadItemShowInfo(item: DownloadItemShow) {
    Row {
        Text(text = stringResource(R.string.numberOfEpisodes, item.downloadedEpisodes.size), style = MaterialTheme.typography.body2)
        Text(text = "|", modifier = Modifier.padding(horizontal = 8.dp), style = MaterialTheme.typography.body2)
        Text(text = formatByteCount(item.downloadBytes), style = MaterialTheme.typography.body2)
    }
}
