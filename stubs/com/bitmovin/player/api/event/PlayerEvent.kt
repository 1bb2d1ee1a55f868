// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.event



/**
 * Events of the player as a whole. Events the tree holds itself (player/events: AdQuartile,
 * AdBreakStarted, CastWaitingForDevice, Warning, SeekData, PlaylistTransitionData, LicenseValidatedData,
 * ImpressionData, ScalingModeChangedData, ...) are not repeated here.
 */
open class PlayerEvent : Event() {
    class Ready : PlayerEvent()
    class Play(val time: Double = 0.0) : PlayerEvent()
    class Playing(val time: Double = 0.0) : PlayerEvent()
    class Paused(val time: Double = 0.0) : PlayerEvent()
    class PlaybackFinished(val time: Double = 0.0) : PlayerEvent()
    class TimeChanged(val time: Double = 0.0) : PlayerEvent()
    class Seek(val time: Double = 0.0) : PlayerEvent()
    class Seeked(val time: Double = 0.0) : PlayerEvent()
    class CueEnter(val cue: com.bitmovin.player.api.media.subtitle.Cue) : PlayerEvent()
    class CueExit(val cue: com.bitmovin.player.api.media.subtitle.Cue) : PlayerEvent()
    class TimeShift(val position: Double = 0.0, val target: Double = 0.0, val time: Double = 0.0) : PlayerEvent()
    class TimeShifted(val time: Double = 0.0) : PlayerEvent()
    class StallStarted : PlayerEvent()
    class StallEnded : PlayerEvent()
    class DvrWindowExceeded : PlayerEvent()
    class RenderFirstFrame(val aspectRatio: Float = 0f) : PlayerEvent()
    class VideoSizeChanged(val width: Int, val height: Int, val aspectRatio: Float) : PlayerEvent()
    class FullscreenDisabled : PlayerEvent()
    class CastStarted(val deviceName: String? = null) : PlayerEvent()
    class CastStopped : PlayerEvent()
    class CastPaused : PlayerEvent()
    class Error(val code: com.bitmovin.player.api.deficiency.PlayerErrorCode, val message: String, val data: Any? = null) : PlayerEvent()
    class AdFinished(val ad: Any? = null) : PlayerEvent()
    class AdClicked(val clickThroughUrl: String?) : PlayerEvent()
    class AdLinearityChanged(val isLinear: Boolean) : PlayerEvent()
    class AdScheduled(val numberOfAds: Int) : PlayerEvent()
    class CastAvailable : PlayerEvent()
    class CastStart : PlayerEvent()
    class CastPlaying : PlayerEvent()
    class CastPlaybackFinished : PlayerEvent()
    class CastTimeUpdated : PlayerEvent()
    class DroppedVideoFrames(val droppedFrames: Int, val elapsedTime: Double) : PlayerEvent()
    class FullscreenEnabled : PlayerEvent()
    class FullscreenEnter : PlayerEvent()
    class FullscreenExit : PlayerEvent()
    class Muted : PlayerEvent()
    class Unmuted : PlayerEvent()
    class PictureInPictureEnter : PlayerEvent()
    class PictureInPictureExit : PlayerEvent()
    class VrViewingDirectionChange : PlayerEvent()
    class VrViewingDirectionChanged : PlayerEvent()
    class Destroy : PlayerEvent()
    class Active : PlayerEvent()
    class Inactive : PlayerEvent()
}
