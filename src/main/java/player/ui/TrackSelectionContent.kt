/*
 * Lays out a full-screen track picker with a close button in the top-right corner and a row of
 * OptionSelector columns for audio, subtitles and quality. Each column appears only when its
 * option list is non-empty. The subtitle and quality columns each add one extra row and convert
 * between list rows and the caller's indices.
 */
package player.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import tv.app1001.android.R
import androidx.compose.material3.IconButton as Divider

@Composable
fun TrackSelectionContent(
    onClose: () -> Unit,
    audioOptions: List<String>,
    subtitleOptions: List<String>,
    qualityOptions: List<String>,
    selectedAudio: Int,
    onAudioSelected: (Int) -> Unit,
    selectedSubtitle: Int,
    onSubtitleSelected: (Int) -> Unit,
    selectedQuality: Int,
    onQualitySelected: (Int) -> Unit
) {
    Box(Modifier.fillMaxSize(), Alignment.TopStart) {
        // Divider is the material3 IconButton imported under that name. It calls onClose when
        // pressed, and its own align overrides the Box's TopStart default.
        Divider(onClose, Modifier.padding(top = 16.dp, end = 16.dp).align(Alignment.TopEnd)) {
            CloseButtonContent()
        }
        Row(Modifier.fillMaxSize()) {
            val audio = audioOptions.map { displayLabel(it) }
            // Every shown column has weight 1, so the shown columns split the width equally, for
            // example in halves when only two lists are non-empty.
            if (audioOptions.isNotEmpty()) {
                Box(Modifier.weight(1f)) {
                    OptionSelector(
                        Modifier.align(Alignment.Center),
                        stringResource(R.string.audio),
                        selectedAudio,
                        audio,
                        onAudioSelected,
                        "player_screen_audio_option"
                    )
                }
            }

            val subtitleItems = subtitleOptions.map { displayLabel(it) }
            if (subtitleOptions.isNotEmpty()) {
                // Row 0 holds the off label and row n+1 holds subtitle n, so two subtitles give
                // three rows.
                val list = buildList {
                    add(stringResource(R.string.subtitlesOff))
                    addAll(subtitleItems)
                }

                // A selectedSubtitle of -1 highlights row 0, tapping row 0 reports -1, and tapping
                // row 2 reports subtitle 1.
                Box(Modifier.weight(1f)) {
                    // Entry 0 is "off", so subtitle indices are shifted by one in the list.
                    OptionSelector(
                        Modifier.align(Alignment.Center),
                        stringResource(R.string.subtitles),
                        selectedSubtitle + 1,
                        list,
                        { onSubtitleSelected(it - 1) },
                        "player_screen_subtitle_option"
                    )
                }
            }

            if (qualityOptions.isNotEmpty()) {
                // With three quality options the list has four rows. A selectedQuality of -1
                // highlights row 3, tapping row 3 reports -1, and rows 0 to 2 report their own
                // index.
                val list =
                    qualityOptions + stringResource(R.string.auto)
                Box(Modifier.weight(1f)) {
                    // The trailing "auto" entry stands for quality index -1.
                    OptionSelector(
                        Modifier.align(Alignment.Center),
                        stringResource(R.string.quality),
                        if (selectedQuality == -1) list.size - 1 else selectedQuality,
                        list,
                        { index -> onQualitySelected(if (index == list.size - 1) -1 else index) },
                        "player_screen_quality_option"
                    )
                }
            }
        }
    }
}
