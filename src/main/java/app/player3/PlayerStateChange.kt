package app.player3

import android.content.Context
import app1001.common.domain.model.Episode

/**
 * A change asked of the player screen through the app's event bus (controls, dialogs, lifecycle);
 * PlayerViewModel.handleEvent applies each one. Track selection, sharing, cast data and the NPAW
 * tracker set-up come as the top-level classes of this package (UpdateSelectedTrackIndex,
 * OnShareClicked, SetupCastCustomData, SetupNpawTracker).
 */
interface PlayerStateChange {
    /** Leaving the screen: the content rating is fed and the tracker's adapter destroyed. */
    object UpdatePreferences : PlayerStateChange

    /** A playback error at [position]; a VOD stream seeks back there. */
    class ErrorEventStateChange(val position: Double) : PlayerStateChange

    /** The configuration changed; preferences are applied again in [context]. */
    class ConfigChangedStateChange(val context: Context) : PlayerStateChange

    object EventStateChange : PlayerStateChange

    /** The user seeked; [value] is the new start-watching time in seconds. */
    class SeekStateChange(val value: Int) : PlayerStateChange

    /** The subtitle cue shown changed to [value]. */
    class TrackChangedStateChange(val value: String?) : PlayerStateChange

    /** The error dialog's resume. */
    object LanguageStateChange : PlayerStateChange

    /** The next-episode prompt was accepted. */
    object QualityStateChange : PlayerStateChange

    object ReplayStateChange : PlayerStateChange

    object CastStateChange : PlayerStateChange

    /** A tap on the video toggles the controls. */
    object ControlStateChange : PlayerStateChange

    /** Play/pause button. */
    object MuteStateChange : PlayerStateChange

    object BackStateChange : PlayerStateChange

    object PauseStateChange : PlayerStateChange

    /** Skip forward 10 s. */
    object ForwardStateChange : PlayerStateChange

    /** Skip back 10 s. */
    object RewindStateChange : PlayerStateChange

    object RestartStateChange : PlayerStateChange

    /** Open the series detail at [target]. */
    class RestartAtStateChange(val target: Episode) : PlayerStateChange

    object ToggleStateChange : PlayerStateChange

    object ShareStateChange : PlayerStateChange

    /** The screen became active again; the error and warning listeners are removed. */
    object ActivateEvent : PlayerStateChange
}
