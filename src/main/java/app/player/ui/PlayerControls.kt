/*
 * Draws a video player's control overlay in Compose. The top bar holds back, a live badge, the
 * title, cast, settings and share; the bottom stack holds next-episode and skip buttons, an
 * autoplay switch, a seek bar and rewind/play-pause/forward. Two MutableState<PlayerState> holders
 * feed it: the seek bar holder supplies the play/pause icon, progress, duration and time labels,
 * and the main holder supplies every other field. Each composable reads single fields through
 * remembered derivedStateOf, and every interaction is handed to caller lambdas or the cast
 * listener; no player state is written here.
 */
package app.player.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.castbutton.CastButton
import app.cast.CastEventListener
import app.theme2.LocalAppTextStyles
import app.theme2.LocalColors
import common.FadeVisibility
import common.focusHighlight
import tv.app1001.android.R

// The player's control overlay (moved out of the merged PlayerScreenKt unchanged, but for the
// theme, fade and cast-button names the tree holds).

@Composable
fun PlayerControlsOverlay(
    playerState: MutableState<PlayerState>,
    playerSeekbarState: MutableState<PlayerState>,
    modifier: Modifier = Modifier,
    onBackClicked: () -> Unit,
    onShareClicked: () -> Unit,
    onSettingsClicked: () -> Unit,
    onPlayPauseClicked: () -> Unit,
    onRewindClicked: () -> Unit,
    onForwardClicked: () -> Unit,
    onNextEpisodeClicked: () -> Unit,
    onAutoPlayNextSwitched: (Boolean) -> Unit,
    seekTo: (Float) -> Unit,
    castEventListener: CastEventListener,
){
    // derivedStateOf limits recomposition to changes in this one field rather than every change to
    // the player state.
    val showControls by remember { derivedStateOf { playerState.value.showControls } }
    // The top padding keeps the overlay below the system status area.
    Box(modifier = modifier.fillMaxSize().padding(top = 28.dp)) {
        // Only the top bar animates with showControls. After its exit animation AnimatedVisibility
        // drops the bar from composition, so the bar's remembered derived states are created
        // afresh when it shows again.
        AnimatedVisibility(
            visible = showControls,
            modifier = Modifier.fillMaxWidth(),
        ) {
            PlayerTopBar(
                playerState = playerState,
                castEventListener = castEventListener,
                modifier = Modifier,
                onBackClicked = onBackClicked,
                onShareClicked = onShareClicked,
                onSettingsClicked = onSettingsClicked,
            )
        }

        // PlaybackControls sits outside the AnimatedVisibility, so showControls does not hide it.
        // BottomCenter pins it to the bottom of the padded full-size Box.
        PlaybackControls(
            modifier = Modifier.align(Alignment.BottomCenter),
            playerState = playerState,
            playerSeekbarState = playerSeekbarState,
            onPlayPauseClicked = onPlayPauseClicked,
            onRewindClicked = onRewindClicked,
            onForwardClicked = onForwardClicked,
            onNextEpisodeClicked = onNextEpisodeClicked,
            onAutoPlayNextSwitched = onAutoPlayNextSwitched,
            seekTo = seekTo,
        )
    }
}

/**
 * Three children overlap inside one Box at the top: the back button and live badge at the start,
 * the title centered, and cast, settings and share at the end.
 */
@Composable
fun PlayerTopBar(
    playerState: MutableState<PlayerState>,
    castEventListener: CastEventListener,
    modifier: Modifier,
    onBackClicked: () -> Unit,
    onShareClicked: () -> Unit,
    onSettingsClicked: () -> Unit
){
    // Taken from the ambient layout direction rather than forced to Ltr as in PlaybackControls. In
    // a right-to-left layout TopStart and TopEnd therefore swap sides, and CastButton receives
    // RightToLeft.
    val layoutDirection = LocalLayoutDirection.current
    val showSettings by remember { derivedStateOf { playerState.value.showSettings } }
    val isLive by remember { derivedStateOf { playerState.value.isLive } }
    val isCastConnecting by remember { derivedStateOf { playerState.value.isCastConnecting } }
    val hideShare by remember { derivedStateOf { playerState.value.hideShare } }
    val title by remember { derivedStateOf { playerState.value.title } }
    val isCasting by remember { derivedStateOf { playerState.value.isCasting } }
    val castDeviceName by remember { derivedStateOf { playerState.value.castDeviceName } }

    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The top padding comes before size, so the 4dp gap lies outside the 28dp circle.
            // Clip, the accent background and clickable all act on the 28dp area behind the
            // content-tinted icon.
            Image(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(LocalColors.current.accent, CircleShape)
                    .testTag("player_screen_back_button")
                    .focusHighlight()
                    .clickable { onBackClicked() },
                contentScale = ContentScale.FillWidth,
                colorFilter = ColorFilter.tint(LocalColors.current.content),
            )
            // LiveIndicator draws nothing when isLive is false, so the row then holds only the
            // back button.
            LiveIndicator(isLive)
        }

        // Centered on the whole Box width, independent of the two side rows.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 8.dp),
            color = LocalColors.current.content,
        )

        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // CastButton receives the layout direction, device name and casting and connecting
            // flags positionally, plus the listener by name.
            CastButton(
                Modifier,
                layoutDirection,
                castDeviceName,
                isCasting,
                isCastConnecting,
                castEventListener = castEventListener,
            )
            // Composed only while showSettings is true; a tap calls onSettingsClicked directly.
            if (showSettings) {
                IconButton(
                    onClick = onSettingsClicked,
                    modifier = Modifier
                        .size(36.dp)
                        .testTag("player_screen_settings_button"),
                ) {
                    Icon(Icons.Filled.Settings, contentDescription = null)
                }
            }
            // Sharing is never offered for live content.
            if (!hideShare && !isLive) {
                // Examples: hideShare=false with isLive=true hides the button; hideShare=true
                // hides it whatever isLive is. Only false/false shows it.
                IconButton(
                    onClick = onShareClicked,
                    modifier = Modifier
                        .size(36.dp)
                        .testTag("player_screen_share_button"),
                ) {
                    Icon(Icons.Filled.Share, contentDescription = null)
                }
            }
        }
    }
}

/**
 * Stacks its parts in one Column, top to bottom: the next-episode/skip row, the autoplay toggle,
 * the seek bar with labels, then the centered transport row.
 */
@Composable
fun PlaybackControls(
    modifier: Modifier,
    playerState: MutableState<PlayerState>,
    playerSeekbarState: MutableState<PlayerState>,
    onPlayPauseClicked: () -> Unit,
    onRewindClicked: () -> Unit,
    onForwardClicked: () -> Unit,
    onNextEpisodeClicked: () -> Unit,
    onAutoPlayNextSwitched: (Boolean) -> Unit,
    seekTo: (Float) -> Unit
) {
    // The icon starts as play until the first seek bar state arrives.
    var playIcon by remember { mutableIntStateOf(R.drawable.ic_play) }
    // This is the only field this composable reads from playerSeekbarState. isPlaying below comes
    // from playerState and goes to PlayerBottomControls, so the two flags can differ.
    val isSeekbarPlaying by remember { derivedStateOf { playerSeekbarState.value.isPlaying } }
    val isLive by remember { derivedStateOf { playerState.value.isLive } }
    val isPlaying by remember { derivedStateOf { playerState.value.isPlaying } }
    val isMuted by remember { derivedStateOf { playerState.value.isMuted } }
    val position by remember { derivedStateOf { playerState.value.position } }
    val isBuffering by remember { derivedStateOf { playerState.value.isBuffering } }
    val isFullscreen by remember { derivedStateOf { playerState.value.isFullscreen } }
    val speed by remember { derivedStateOf { playerState.value.speed } }
    val autoPlayNext by remember { derivedStateOf { playerState.value.autoPlayNext } }
    val isCastActive by remember { derivedStateOf { playerState.value.isCastActive } }
    val showRewind by remember { derivedStateOf { playerState.value.showRewind } }
    val showForward by remember { derivedStateOf { playerState.value.showForward } }

    // The play/pause icon follows the seek bar state rather than the main player state.
    LaunchedEffect(isSeekbarPlaying) {
        // The effect runs after composition, on first entry and on every change of
        // isSeekbarPlaying. Its write to playIcon causes one more recomposition that swaps the
        // drawable; for example, false to true sets ic_pause.
        playIcon = if (isSeekbarPlaying) R.drawable.ic_pause else R.drawable.ic_play
    }

    // The controls keep their left-to-right order in every locale
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        Column(modifier = modifier.fillMaxWidth()) {
            // PlayerBottomControls returns early for live content. The autoplay toggle is also
            // absent then, so for live the seek bar is the first visible part.
            PlayerBottomControls(
                isLive = isLive,
                isPlaying = isPlaying,
                isMuted = isMuted,
                position = position,
                isBuffering = isBuffering,
                isFullscreen = isFullscreen,
                speed = speed,
                seekVideoTo = seekTo,
                onNextEpisodeClicked = onNextEpisodeClicked,
            )
            // Gets isCastActive, a different field from the isCasting the top bar reads.
            AutoPlayToggle(
                enabled = autoPlayNext,
                isLive = isLive,
                isCasting = isCastActive,
                autoPlayChanged = onAutoPlayNextSwitched,
            )
            // SeekBarRow receives the whole seek bar holder and reads its own fields. Progress
            // ticks therefore need not recompose PlaybackControls.
            SeekBarRow(isLive, playerSeekbarState, seekTo)
            // Rewind and forward appear only when their flags are set. With both off, play-pause
            // stays centered alone.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (showRewind) {
                    IconButton(onClick = onRewindClicked) {
                        Icon(Icons.Filled.KeyboardArrowLeft, contentDescription = null)
                    }
                }
                // Always shown. The icon reflects seek bar state, while onPlayPauseClicked decides
                // what a tap does.
                IconButton(onClick = onPlayPauseClicked) {
                    Icon(painterResource(playIcon), contentDescription = null)
                }
                if (showForward) {
                    IconButton(onClick = onForwardClicked) {
                        Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null)
                    }
                }
            }
        }
    }
}

/**
 * Draws nothing for live content. Otherwise it right-aligns a row along the bottom of a full-width
 * Box, holding the skip button and then the next-episode button.
 */
@Composable
fun PlayerBottomControls(
    isLive: Boolean,
    isPlaying: Boolean,
    isMuted: Boolean,
    position: Int,
    isBuffering: Boolean,
    isFullscreen: Boolean,
    speed: Int,
    seekVideoTo:(Float) -> Unit,
    onNextEpisodeClicked:() -> Unit
) {
    // Live streams show no bottom controls at all.
    if (isLive) return
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.align(Alignment.BottomEnd),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Bottom
        ) {
            SkipButton(
                visible = isMuted && !isPlaying,
                modifier = Modifier,
                onClick = { seekVideoTo(position.toFloat()) },
            )
            NextEpisodeButton(
                showNextEpisode = isBuffering,
                isFinished = isFullscreen,
                isHidden = isPlaying,
                countdown = speed,
                onClick = onNextEpisodeClicked,
                modifier = Modifier,
            )
        }
    }
}

/**
 * Shown when showNextEpisode or isFinished is true and isHidden is false. Example:
 * true/false/false shows it with countdown text, false/true/false shows it empty, and any case
 * with isHidden=true hides it.
 */
@Composable
fun NextEpisodeButton(
    showNextEpisode: Boolean,
    isFinished: Boolean,
    isHidden: Boolean,
    countdown: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    FadeVisibility((showNextEpisode || isFinished) && !isHidden, modifier.padding(20.dp)) {
        TextButton(onClick = onClick) {
            // The countdown text is drawn only in the first of the two visible cases. In the other
            // case the button is shown empty.
            if (showNextEpisode) {
                Text(text = countdown.toString())
            }
        }
    }
}

/**
 * A fading text button with a right-arrow icon; the caller alone decides whether it is visible.
 */
@Composable
fun SkipButton(
    visible: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    FadeVisibility(visible, modifier.padding(20.dp)) {
        TextButton(onClick = onClick) {
            Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null)
        }
    }
}

/**
 * Reads progress, duration and both labels from the seek bar holder only. isLive picks the slider
 * kind and whether the labels are shown.
 */
@Composable
fun SeekBarRow(isLive:Boolean, playerSeekbarState: MutableState<PlayerState>, seekTo:(Float) -> Unit) {
    // Each derived state lets its readers skip recomposition when only some other field of the
    // seek bar state changes.
    val progress by remember { derivedStateOf { playerSeekbarState.value.progress } }
    val progressText by remember { derivedStateOf { playerSeekbarState.value.progressText } }
    val duration by remember { derivedStateOf { playerSeekbarState.value.duration } }
    val durationText by remember { derivedStateOf { playerSeekbarState.value.durationText } }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
    ) {
        // Live streams use the seek bar without local drag state and show no time labels.
        if (isLive) {
            InteractiveSeekBar(
                position = progress,
                duration = duration,
                onSeek = seekTo,
                modifier = Modifier
            )
        } else {
            SeekBar(
                position = progress,
                duration = duration,
                onSeek = seekTo,
                modifier = Modifier
            )
        }

        // Progress text sits at the left and duration at the right through SpaceBetween, inset 8dp
        // within the Column's 12dp padding.
        if (!isLive) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = progressText,
                    modifier = Modifier.testTag("player_screen_progress"),
                    color = LocalColors.current.content,
                    style = LocalAppTextStyles.current.getTypography().caption,
                )
                Text(
                    text = durationText,
                    modifier = Modifier.testTag("player_screen_total_duration"),
                    color = LocalColors.current.content,
                    style = LocalAppTextStyles.current.getTypography().caption,
                )
            }
        }
    }
}

/**
 * An accent slider over 0..duration with a 12dp white round thumb. onValueChange fires throughout
 * a drag, so dragging from 10 to 30 reports a stream of values between them to onSeek, not just
 * the final one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeekBar(
    position: Float,
    duration: Float,
    onSeek: (Float) -> Unit,
    modifier: Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Rebuilt on every composition from LocalColors. The same object goes to both the slider and
    // its Track, so thumb and track colors match.
    val colors = SliderDefaults.colors(
        thumbColor = LocalColors.current.accent,
        activeTrackColor = LocalColors.current.accent,
        inactiveTrackColor = LocalColors.current.accent.copy(alpha = 0.2f),
        inactiveTickColor = LocalColors.current.accent,
    )
    // A local copy lets the thumb follow a drag at once. The effect puts it back in step whenever
    // the player reports a new position.
    val sliderPosition = remember { mutableFloatStateOf(position) }
    // Keyed on position, so a repeated position does not rerun the effect. Example: the player
    // reports 10, the user drags to 30, and the player reports 10 again; the thumb stays at 30
    // until a different value such as 31 arrives, which moves it to 31.
    LaunchedEffect(position) {
        sliderPosition.floatValue = position
    }

    // valueRange ends at duration, so positions use the same units as duration.
    Slider(
        value = sliderPosition.floatValue,
        onValueChange = { value ->
            sliderPosition.floatValue = value
            onSeek(value)
        },
        modifier = modifier
            .testTag("player_screen_seek_bar")
            .height(26.dp),
        colors = colors,
        interactionSource = interactionSource,
        thumb = {
            Box(modifier = Modifier.size(12.dp).background(Color.White, CircleShape))
        },
        track = { sliderState ->
            SliderDefaults.Track(sliderState = sliderState, colors = colors)
        },
        valueRange = 0f..duration,
    )
}

/**
 * Looks like SeekBar, but has no local state and no fixed 26dp height. onSeek is used directly as
 * onValueChange.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InteractiveSeekBar(
    position: Float,
    duration: Float,
    onSeek: (Float) -> Unit,
    modifier: Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    val colors = SliderDefaults.colors(
        thumbColor = LocalColors.current.accent,
        activeTrackColor = LocalColors.current.accent,
        inactiveTrackColor = LocalColors.current.accent.copy(alpha = 0.2f),
        inactiveTickColor = LocalColors.current.accent,
    )

    // There is no local copy here, so the thumb moves only when the caller passes in a new
    // position.
    Slider(
        value = position,
        onValueChange = onSeek,
        modifier = modifier.testTag("player_screen_seek_bar"),
        colors = colors,
        interactionSource = interactionSource,
        thumb = {
            Box(modifier = Modifier.size(12.dp).background(Color.White, CircleShape))
        },
        track = { sliderState ->
            SliderDefaults.Track(sliderState = sliderState, colors = colors)
        },
        valueRange = 0f..duration,
    )
}

/**
 * Draws nothing for non-live content. Otherwise it draws a rounded, live-colored border around a
 * dot and the live label.
 */
@Composable
fun LiveIndicator(isLive: Boolean) {
    if (!isLive) return
    Box(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .border(BorderStroke(1.dp, LocalColors.current.live), RoundedCornerShape(10.dp)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The transparent tint hides the check glyph. Only the 10dp circle filled with the
            // live color shows, so it reads as a dot.
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = null,
                modifier = Modifier
                    .size(10.dp)
                    .background(LocalColors.current.live, CircleShape),
                tint = Color.Transparent,
            )
            // Styled from MaterialTheme typography, unlike the seek bar labels, which use
            // LocalAppTextStyles. The color is forced to white.
            Text(
                text = stringResource(R.string.live),
                modifier = Modifier,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.copy(color = Color.White),
            )
        }
    }
}

/**
 * Draws the autoplay label and a switch in a clickable row. enabled is never flipped here; it
 * changes only when the caller feeds a new value back.
 */
@Composable
fun AutoPlayToggle(
    enabled: Boolean,
    isLive: Boolean,
    isCasting: Boolean,
    autoPlayChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The toggle is not shown while casting or for live content.
    if (isCasting || isLive) return
    // A tap on the row outside the switch calls autoPlayChanged(!enabled), so false becomes true.
    // A tap on the Switch itself reports the same new value through onCheckedChange.
    Row(
        modifier = modifier.clickable { autoPlayChanged(!enabled) },
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.autoplay),
            modifier = Modifier,
            color = Color.White,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
        // RoundedCornerShape(50) rounds corners by 50 percent, making a pill. It is accent when on
        // and inactive when off, matching the switch's track colors.
        Box(
            modifier = Modifier
                .height(24.dp)
                .width(38.dp)
                .clip(RoundedCornerShape(50))
                .background(
                    color = if (enabled) LocalColors.current.accent else LocalColors.current.inactive,
                    shape = RoundedCornerShape(50),
                ),
        ) {
            // Both thumb colors are colorOnAccent, so only the track and the pill behind it tell
            // on from off.
            Switch(
                checked = enabled,
                onCheckedChange = autoPlayChanged,
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(34.dp)
                    .height(24.dp),
                colors = SwitchDefaults.colors(
                    checkedThumbColor = LocalColors.current.colorOnAccent,
                    uncheckedThumbColor = LocalColors.current.colorOnAccent,
                    uncheckedTrackColor = LocalColors.current.inactive,
                    checkedTrackColor = LocalColors.current.accent,
                ),
            )
        }
    }
}
