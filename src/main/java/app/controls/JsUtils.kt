/*
 * Holds helpers that prepare Kotlin strings for embedding in JavaScript, plus two fixed lists of
 * event classes. quoteJsString yields a single-quoted JavaScript string literal, and
 * encodeUriForJs yields percent-encoded text with no literal dots. Both lists are built once, when
 * the object is first accessed, and they share no class. eventTypes mixes the app's own
 * player.events types with the player SDK's PlayerEvent and SourceEvent nested classes, which are
 * imported under Event-suffixed aliases. initialEventTypes holds a separate short set.
 */
package app.controls

import android.net.Uri
import kotlin.jvm.internal.Reflection
import player.events.AdBreak
import player.events.AdBreakFinished
import player.events.AdBreakFinishedEvent
import player.events.AdBreakStarted
import player.events.AdConfig
import player.events.AdErrorEvent
import app.controls.AdEventBridge
import player.events.AdSkippedEvent
import player.events.AdStarted
import player.events.AudioAdded
import player.events.AudioChanged
import player.events.AudioDownloadQualityChanged
import player.events.AudioEvent
import player.events.AudioPlaybackQualityChanged
import com.bitmovin.player.api.event.SourceEvent.AudioQualityChanged as AudioQualityChangedEvent
import player.events.BufferingEvent
import app.playback4.CastMarker
import com.bitmovin.player.api.event.PlayerEvent.CastPlaying as CastPlayingEvent
import com.bitmovin.player.api.event.PlayerEvent.CastStart as CastStartEvent
import com.bitmovin.player.api.event.PlayerEvent.DvrWindowExceeded as DvrWindowExceededEvent
import com.bitmovin.player.api.event.PlayerEvent.Error as ErrorEvent
import player.events.EventPayload
import com.bitmovin.player.api.event.PlayerEvent.FullscreenDisabled as FullscreenDisabledEvent
import com.bitmovin.player.api.event.PlayerEvent.FullscreenEnabled as FullscreenEnabledEvent
import player.events.InfoEvent
import player.events.LoadEvent
import player.events.LoadedEvent
import player.events.LoadingStateChanged
import player.events.MetadataEvent
import player.events.MuteChangedEvent
import com.bitmovin.player.api.event.PlayerEvent.Muted as MutedEvent
import com.bitmovin.player.api.event.PlayerEvent.Paused as PausedEvent
import player.events.PausedRetryEvent
import com.bitmovin.player.api.event.PlayerEvent.Play as PlayEvent
import player.events.PlaybackEndEvent
import player.events.PlaybackEvent
import com.bitmovin.player.api.event.PlayerEvent.PlaybackFinished as PlaybackFinishedEvent
import player.events.PlaybackStartEvent
import player.events.PlayerEvent
import player.events.PlayerStateChangedEvent
import com.bitmovin.player.api.event.PlayerEvent.Playing as PlayingEvent
import player.events.PlaylistTransitionData
import com.bitmovin.player.api.event.PlayerEvent.Ready as ReadyEvent
import player.events.SeekData
import player.events.SeekEndEvent
import player.events.SeekEvent
import com.bitmovin.player.api.event.SourceEvent.Error as SourceErrorEvent
import player.events.SourceLoadedEvent
import player.events.SubtitleAddedEvent
import player.events.SubtitleChangedEvent
import player.events.SubtitleRemovedEvent
import player.events.SubtitleTrackAddedEvent
import player.events.SubtitleTrackChangedEvent
import player.events.SubtitleTrackRemovedEvent
import com.bitmovin.player.api.event.PlayerEvent.TimeChanged as TimeChangedEvent
import player.events.TimeInitEvent
import com.bitmovin.player.api.event.PlayerEvent.Unmuted as UnmutedEvent
import player.events.VideoDownloadQualityChangedEvent
import player.events.VideoPlaybackQualityChanged
import player.events.VideoQualityAddedEvent
import player.events.VideoQualityChangedEvent
import player.events.VideoQualityRemovedEvent
import com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChange as VrViewingDirectionChangeEvent
import com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChanged as VrViewingDirectionChangedEvent
import player.events.WarningEvent

object JsUtils {
    /**
     * Escapes backslashes first, then newline, carriage return and single quote, and wraps the
     * result in single quotes. The order matters because doubling backslashes after the other
     * replacements would also double the backslashes they insert. Example: a\b'c becomes
     * 'a\\b\'c'. If the backslashes were doubled last, the same input would give 'a\\b\\'c', which
     * ends the literal early. Double quotes and other control characters, such as tab, are left as
     * they are.
     */
    fun quoteJsString(str: String): String {
        return StringBuilder().append('\'').append(str.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace("'", "\\'")).append('\'').toString()
    }

    /**
     * Percent-encodes with Android's Uri.encode, which leaves letters, digits and the characters
     * _-!.~'()* intact, and then replaces every dot with %2E. Example: a.b c becomes a%2Eb%20c.
     * The other characters in that set still reach the output literally.
     */
    fun encodeUriForJs(str: String): String {
        return Uri.encode(str).replace(".", "%2E")
    }
    /**
     * Each entry is the KClass of a Java class from Reflection.getOrCreateKotlinClass, which is
     * equivalent to writing X::class. Entries with aliased Event-suffixed names are the SDK's
     * PlayerEvent or SourceEvent nested types, not the app's. For example, PlayEvent here is
     * PlayerEvent.Play, while PlayerEvent itself is the app's player.events class. The list also
     * holds types not named as events, such as SeekData, AdConfig, AdEventBridge and CastMarker.
     * It is read-only and keeps the order written.
     */
    val eventTypes = listOf(
        Reflection.getOrCreateKotlinClass(PlayEvent::class.java),
        Reflection.getOrCreateKotlinClass(PausedEvent::class.java),
        Reflection.getOrCreateKotlinClass(PlayerEvent::class.java),
        Reflection.getOrCreateKotlinClass(PlayingEvent::class.java),
        Reflection.getOrCreateKotlinClass(PlaybackFinishedEvent::class.java),
        Reflection.getOrCreateKotlinClass(LoadEvent::class.java),
        Reflection.getOrCreateKotlinClass(LoadedEvent::class.java),
        Reflection.getOrCreateKotlinClass(TimeChangedEvent::class.java),
        Reflection.getOrCreateKotlinClass(PlaybackStartEvent::class.java),
        Reflection.getOrCreateKotlinClass(SeekEvent::class.java),
        Reflection.getOrCreateKotlinClass(WarningEvent::class.java),
        Reflection.getOrCreateKotlinClass(InfoEvent::class.java),
        Reflection.getOrCreateKotlinClass(CastPlayingEvent::class.java),
        Reflection.getOrCreateKotlinClass(PausedRetryEvent::class.java),
        Reflection.getOrCreateKotlinClass(ErrorEvent::class.java),
        Reflection.getOrCreateKotlinClass(SourceErrorEvent::class.java),
        Reflection.getOrCreateKotlinClass(AudioAdded::class.java),
        Reflection.getOrCreateKotlinClass(AudioChanged::class.java),
        Reflection.getOrCreateKotlinClass(AudioEvent::class.java),
        Reflection.getOrCreateKotlinClass(VrViewingDirectionChangeEvent::class.java),
        Reflection.getOrCreateKotlinClass(VrViewingDirectionChangedEvent::class.java),
        Reflection.getOrCreateKotlinClass(AdStarted::class.java),
        Reflection.getOrCreateKotlinClass(AdBreakFinished::class.java),
        Reflection.getOrCreateKotlinClass(AdSkippedEvent::class.java),
        Reflection.getOrCreateKotlinClass(AdErrorEvent::class.java),
        Reflection.getOrCreateKotlinClass(AdBreakFinishedEvent::class.java),
        Reflection.getOrCreateKotlinClass(AdBreakStarted::class.java),
        Reflection.getOrCreateKotlinClass(BufferingEvent::class.java),
        Reflection.getOrCreateKotlinClass(CastStartEvent::class.java),
        Reflection.getOrCreateKotlinClass(SubtitleAddedEvent::class.java),
        Reflection.getOrCreateKotlinClass(SubtitleChangedEvent::class.java),
        Reflection.getOrCreateKotlinClass(SubtitleRemovedEvent::class.java),
        Reflection.getOrCreateKotlinClass(SubtitleTrackAddedEvent::class.java),
        Reflection.getOrCreateKotlinClass(SubtitleTrackChangedEvent::class.java),
        Reflection.getOrCreateKotlinClass(SubtitleTrackRemovedEvent::class.java),
        Reflection.getOrCreateKotlinClass(EventPayload::class.java),
        Reflection.getOrCreateKotlinClass(AudioDownloadQualityChanged::class.java),
        Reflection.getOrCreateKotlinClass(PlaybackEndEvent::class.java),
        Reflection.getOrCreateKotlinClass(VideoDownloadQualityChangedEvent::class.java),
        Reflection.getOrCreateKotlinClass(VideoQualityAddedEvent::class.java),
        Reflection.getOrCreateKotlinClass(VideoQualityChangedEvent::class.java),
        Reflection.getOrCreateKotlinClass(VideoQualityRemovedEvent::class.java),
        Reflection.getOrCreateKotlinClass(VideoPlaybackQualityChanged::class.java),
        Reflection.getOrCreateKotlinClass(AudioQualityChangedEvent::class.java),
        Reflection.getOrCreateKotlinClass(AudioPlaybackQualityChanged::class.java),
        Reflection.getOrCreateKotlinClass(DvrWindowExceededEvent::class.java),
        Reflection.getOrCreateKotlinClass(FullscreenEnabledEvent::class.java),
        Reflection.getOrCreateKotlinClass(MutedEvent::class.java),
        Reflection.getOrCreateKotlinClass(UnmutedEvent::class.java),
        Reflection.getOrCreateKotlinClass(SeekEndEvent::class.java),
        Reflection.getOrCreateKotlinClass(PlaybackEvent::class.java),
        Reflection.getOrCreateKotlinClass(PlaylistTransitionData::class.java),
        Reflection.getOrCreateKotlinClass(SeekData::class.java),
        Reflection.getOrCreateKotlinClass(AdBreak::class.java),
        Reflection.getOrCreateKotlinClass(AdConfig::class.java),
        Reflection.getOrCreateKotlinClass(AdEventBridge::class.java),
        Reflection.getOrCreateKotlinClass(CastMarker::class.java),
        Reflection.getOrCreateKotlinClass(LoadingStateChanged::class.java),
        Reflection.getOrCreateKotlinClass(PlayerStateChangedEvent::class.java),
        Reflection.getOrCreateKotlinClass(SourceLoadedEvent::class.java)
    )
    /**
     * None of these classes appears in eventTypes. That list holds related ones such as
     * FullscreenEnabled, Muted and Unmuted, while FullscreenDisabled and MuteChangedEvent appear
     * only here. ReadyEvent and the fullscreen entry are SDK PlayerEvent nested types, and the
     * other three come from player.events.
     */
    val initialEventTypes = listOf(
        Reflection.getOrCreateKotlinClass(ReadyEvent::class.java),
        Reflection.getOrCreateKotlinClass(FullscreenDisabledEvent::class.java),
        Reflection.getOrCreateKotlinClass(MuteChangedEvent::class.java),
        Reflection.getOrCreateKotlinClass(TimeInitEvent::class.java),
        Reflection.getOrCreateKotlinClass(MetadataEvent::class.java)
    )
}
