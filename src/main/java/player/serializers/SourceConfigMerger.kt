/*
 * Holds player helpers with no shared state. They provide a Compose dialog and column for choosing
 * audio, subtitle and quality tracks, a mapping from Media3 playback error codes to the player's
 * error types, and selection of a stream URL with its source type. They also provide track label
 * lookup, an ordered map of codec failure details and display names for language codes.
 */
package player.serializers

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import app.ActivityProvider
import app1001.common.domain.model.cms.Page
import app.cast.CastDelegate
import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import app.action.FamilyModeViewModel
import java.util.AbstractList
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import player.errors.PlaybackErrorType
import player.media.LabeledItem
import profile.ProfileCallbacks
import tv.app1001.android.R
import ui.navigation.ProfileGraphTransitions
import ui.navigation.mainNavigation
import ui.navigation.navigationGraph
import ui.navigation.profileDestinations
import ui.theme.LocalAppColors
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Draws nothing when hidden. Otherwise it wraps TrackSelectionContent in a Surface and passes the
 * tracks, current selections and click handlers straight through.
 */
@Composable
fun TrackSelectionDialog(
    isVisible: Boolean,
    selectedAudioIndex: Int,
    selectedSubtitleIndex: Int,
    selectedQualityIndex: Int,
    audioTracks: List<*>,
    subtitleTracks: List<*>,
    qualityTracks: List<*>,
    onClickClose: () -> Unit,
    onClickSubtitle: (Int) -> Unit,
    onClickAudio: (Int) -> Unit,
    onClickVideoSize: (Int) -> Unit,
) {
    if (!isVisible) return
    Surface(modifier = Modifier) {
        // Arguments are positional and their order differs from this function's parameter order,
        // so any change to TrackSelectionContent's signature must be matched argument by argument.
        TrackSelectionContent(
            onClickClose,
            audioTracks,
            subtitleTracks,
            qualityTracks,
            selectedAudioIndex,
            onClickAudio,
            selectedSubtitleIndex,
            onClickSubtitle,
            selectedQualityIndex,
            onClickVideoSize,
        )
    }
}

/**
 * Shows a title above a lazily built list of the given tracks, with fixed spacing above and below
 * the title.
 */
@Composable
fun TrackSelectionColumn(
    modifier: Modifier,
    title: String,
    selectedIndex: Int,
    tracks: AbstractList<*>,
    onClick: (Int) -> Unit,
    selectedLabel: String?,
) {
    Column(modifier = modifier) {
        Spacer(Modifier.height(70.dp))
        Text(
            text = title,
            color = LocalAppColors.current.textColor,
            fontSize = 20.sp,
            lineHeight = 23.sp,
            style = MaterialTheme.typography.displaySmall,
        )
        Spacer(Modifier.height(36.dp))
        LazyColumn {
            trackItems(selectedIndex, tracks, onClick, selectedLabel)
        }
    }
}

/** Maps a Media3 playback error code to the player's error type. */
fun playbackErrorType(exception: PlaybackException): PlaybackErrorType = when (exception.errorCode) {
    // Several codes share one type: 5001, 5002 and 4002 map to DecoderGeneral, and 4003 and 4006
    // both map to DecodingFailed. Any code not listed, such as 1000, becomes General.
    1003 -> PlaybackErrorType.Timeout
    5001 -> PlaybackErrorType.DecoderGeneral
    5002 -> PlaybackErrorType.DecoderGeneral
    4001 -> PlaybackErrorType.DecoderInitialization
    4002 -> PlaybackErrorType.DecoderGeneral
    4003 -> PlaybackErrorType.DecodingFailed
    4004 -> PlaybackErrorType.DecodingExceedsCapabilities
    4005 -> PlaybackErrorType.DecodingUnsupported
    4006 -> PlaybackErrorType.DecodingFailed
    else -> PlaybackErrorType.General
}

/** Picks the first available stream URL, preferring DASH, then HLS, Smooth and progressive. */
fun sourceUrlAndType(sources: StreamSources): Pair<String, SourceType> {
    // Each let returns from the function on the first non-null URL, so a source with both DASH and
    // HLS yields the DASH URL with SourceType.Dash.
    sources.dash?.let { return Pair(it, SourceType.Dash) }
    sources.hls?.let { return Pair(it, SourceType.Hls) }
    sources.smooth?.let { return Pair(it, SourceType.Smooth) }
    val progressive = sources.progressive
        ?: throw NullPointerException("No source != null found in $sources")
    return Pair(progressive, SourceType.Progressive)
}

/**
 * Returns the label of a LabeledItem or a Track. Any other argument, including null, throws
 * IllegalArgumentException.
 */
fun trackLabel(config: SourceConfig?, track: Any?): String? {
    // The item's own label is returned; the source config does not change it
    val label = when (track) {
        is LabeledItem -> track.label
        is Track -> track.label
        else -> throw IllegalArgumentException("The argument is not of the right type")
    }
    return label
}

/**
 * Builds a map describing a codec failure, and linkedMapOf keeps the keys in the order written
 * here. A null codecInfo or format leaves the fields taken from it null.
 */
fun codecErrorDetails(
    exception: Exception,
    diagnosticInfo: String?,
    codecInfo: MediaCodecInfo?,
    format: Format?,
): LinkedHashMap<String, Any?> = linkedMapOf<String, Any?>(
    "error" to exception.message,
    "diagnostic_info" to diagnosticInfo,
    "codec_name" to codecInfo?.name,
    "type" to if (MimeTypes.isVideo(codecInfo?.mimeType)) "video" else "audio",
    "secure" to codecInfo?.secure,
    "tunneling" to codecInfo?.tunneling,
    "software" to codecInfo?.softwareOnly,
    "hardware" to codecInfo?.hardwareAccelerated,
    "vendor" to codecInfo?.vendor,
    "quality" to linkedMapOf<String, Any?>(
        "name" to format?.codecs,
        "bitrate" to format?.bitrate,
        "peak_bitrate" to format?.peakBitrate,
        "mimeType" to format?.sampleMimeType,
    ),
    "capabilities" to codecInfo?.capabilities?.toString(),
    "stack_trace" to exception.stackTrace.joinToString("\n"),
)

@Composable
fun languageDisplayName(languageCode: String): String {
    // Lowercasing with Locale.ROOT lets codes such as EN or Ar match regardless of the device
    // locale. Any other code is returned as given.
    return when (languageCode.lowercase(Locale.ROOT)) {
        "en" -> stringResource(R.string.english)
        "ar" -> stringResource(R.string.arabic)
        else -> languageCode
    }
}
