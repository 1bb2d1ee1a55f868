// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.ViewGroup
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser
import androidx.media3.exoplayer.upstream.ParsingLoadable
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.PlainSource
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.vr.VrApi
import kotlin.concurrent.thread
import kotlin.reflect.KClass

/**
 * The engine behind [Player.create]: it renders nothing, but keeps the playback state the calls
 * set (source, position, rate, volume, selected tracks) and emits the matching events, so the
 * app's own code runs against it. The position advances with the wall clock while playing; a live
 * source's current time is its place in the time-shift window instead.
 *
 * Loading an http(s) source reads its manifest with media3 on a background thread (the config's
 * HTTP headers sent): an HLS multivariant playlist's variants, audio and subtitle renditions, or a
 * DASH manifest's first period's adaptation sets, become the video qualities, audio tracks and
 * subtitle tracks (after the config's side-loaded ones); an HLS media playlist (a multivariant's
 * first variant's) without an end tag, or a dynamic DASH manifest, is live, with an open duration.
 * Ready follows on the main thread, and a play asked for before it waits for it; a manifest that
 * cannot be read or parsed ends in the source's error instead. A source with no http(s) URL is
 * ready at once, with no tracks. Segments are never fetched.
 */
internal class StandInPlayer(
    @Suppress("unused") private val context: Context,
    private val playerConfig: PlayerConfig,
    @Suppress("unused") private val analyticsConfig: AnalyticsPlayerConfig,
) : Player {
    private val listeners = LinkedHashMap<KClass<*>, MutableList<Pair<(Event) -> Unit, Boolean>>>()
    private var source: Source? = null
    private var playing = false
    private var muted = playerConfig.playbackConfig.isMuted
    private var volume = 100
    private var speed = 1f
    private var basePosition = 0.0
    private var baseClock = 0L
    private var timeShiftOffset = 0.0
    private var audioTrackId: String? = null
    private var subtitleTrackId: String? = null
    private var destroyed = false
    private val main = Handler(Looper.getMainLooper())
    private var loads = 0
    private var ready = false
    private var playWhenReady = false
    private var manifest: Manifest? = null
    private val buffer = object : BufferApi {
        val levels = HashMap<BufferType, Double>()
        override fun setTargetLevel(type: BufferType, value: Double) { levels[type] = value }
    }
    private val vr = object : VrApi { override var isStereo: Boolean = false }
    private val adBus = eventbus.EventEmitter(android.os.Handler(android.os.Looper.getMainLooper()))
        .also { it.subscribe(PlayerEvent.AdScheduled::class) { e -> emit(e) } }
    val adSchedule = ads.AdItemQueue(adBus)

    init { playerConfig.advertisingConfig.schedule.forEach(::scheduleAd) }

    override fun scheduleAd(adItem: AdItem) = adSchedule.addAdItem(
        ads.ScheduledAdItem(ad.InternalAdItem(adItem.sources, adItem.position, adItem.replaceContentDuration, adItem.preloadOffset), adItem.sources.firstOrNull()?.type),
    )

    private fun emit(event: Event) {
        val matching = listeners.entries.filter { it.key.java.isInstance(event) }
        for (entry in matching) {
            for (listener in entry.value.toList()) {
                if (listener.second) entry.value.remove(listener)
                listener.first(event)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <E : Event> add(eventClass: KClass<E>, action: (E) -> Unit, once: Boolean) {
        listeners.getOrPut(eventClass) { ArrayList() }.add((action as (Event) -> Unit) to once)
    }

    private fun position(): Double =
        if (!playing) basePosition else basePosition + (SystemClock.elapsedRealtime() - baseClock) / 1000.0 * speed

    override fun load(source: Source) {
        unload()
        this.source = source
        (source as? PlainSource)?.loadingState = LoadingState.Loading
        val config = source.config
        if (!config.url.startsWith("http://") && !config.url.startsWith("https://")) return ready(null)
        val load = ++loads
        thread(isDaemon = true, name = "manifest") {
            val read = runCatching { readManifest(config) }
            main.post {
                // A later load or unload, or destroy, drops what this one read.
                if (load != loads || destroyed) return@post
                read.fold(::ready) { emit(SourceEvent.Error(SourceErrorCode.General, "Could not load the manifest ${config.url}: ${it.message}")) }
            }
        }
    }

    private fun ready(manifest: Manifest?) {
        this.manifest = manifest
        ready = true
        (source as? PlainSource)?.let { plain ->
            plain.loadingState = LoadingState.Loaded
            manifest?.let { plain.duration = it.duration }
        }
        emit(PlayerEvent.Ready())
        if (playerConfig.playbackConfig.isAutoplayEnabled || playWhenReady) play()
    }

    override fun unload() {
        val old = source ?: return
        pause()
        loads++
        source = null
        ready = false
        manifest = null
        basePosition = 0.0
        (old as? PlainSource)?.loadingState = LoadingState.Unloaded
        emit(SourceEvent.Unloaded(old))
    }

    override fun play() {
        if (playing || source == null || destroyed) return
        if (!ready) { playWhenReady = true; return }
        // Play is the request to play: it comes before the player plays, Playing once it does.
        emit(PlayerEvent.Play(basePosition))
        baseClock = SystemClock.elapsedRealtime()
        playing = true
        emit(PlayerEvent.Playing(basePosition))
    }

    override fun pause() {
        playWhenReady = false
        if (!playing) return
        basePosition = position()
        playing = false
        emit(PlayerEvent.Paused(basePosition))
    }

    override fun seek(time: Double) {
        if (source == null) return
        basePosition = time.coerceAtLeast(0.0)
        baseClock = SystemClock.elapsedRealtime()
        emit(PlayerEvent.Seeked(basePosition))
    }

    override fun timeShift(offset: Double) {
        if (source == null) return
        emit(PlayerEvent.TimeShift(timeShiftOffset, offset, position()))
        timeShiftOffset = offset.coerceIn(maxTimeShift, 0.0)
        emit(PlayerEvent.TimeShifted(position()))
    }

    override fun mute() { muted = true }
    override fun unmute() { muted = false }

    override fun destroy() {
        unload()
        destroyed = true
        emit(PlayerEvent.Destroy())
        listeners.clear()
    }

    override fun isMuted(): Boolean = muted
    override fun isPaused(): Boolean = !playing
    override fun isPlaying(): Boolean = playing
    override fun isStalled(): Boolean = false
    // Live as the manifest says; with none read (yet), a source is live when its duration is open or it was created as live.
    override fun isLive(): Boolean = manifest?.live
        ?: (source?.duration?.isInfinite() == true || (source as? PlainSource)?.sourceMetadata?.isLive == true)
    override fun isAd(): Boolean = false
    override fun isCasting(): Boolean = false
    override fun isCastAvailable(): Boolean = false
    override fun castVideo() {}
    override fun castStop() {}
    override fun skipAd() {}
    // Live: the place in the time-shift window, counted from its start, as seekOrTimeShift takes a place back.
    override fun getCurrentTime(): Double = if (isLive()) timeShiftOffset - maxTimeShift else position()
    override fun getDuration(): Double = source?.duration ?: -1.0
    override fun getTimeShift(): Double = timeShiftOffset
    override fun getMaxTimeShift(): Double = if (isLive()) playerConfig.liveConfig.minTimeShiftBufferDepth else 0.0
    override fun getPlaybackSpeed(): Float = speed

    override fun setPlaybackSpeed(speed: Float) {
        basePosition = position()
        baseClock = SystemClock.elapsedRealtime()
        this.speed = speed
    }

    override fun getVolume(): Int = volume
    override fun setVolume(volume: Int) { this.volume = volume.coerceIn(0, 100) }
    override fun getDroppedVideoFrames(): Int = 0
    override fun getSource(): Source? = source
    override fun getConfig(): PlayerConfig = playerConfig
    override fun getBuffer(): BufferApi = buffer
    override fun getVr(): VrApi = vr
    override fun getVideoQuality(): VideoQuality? = null
    override fun getPlaybackVideoData(): VideoQuality? = null
    override fun setVideoQuality(qualityId: String?) {}
    override fun setMaxSelectableVideoQualityForViewportSize(maxWidth: Int, maxHeight: Int) {}
    override fun getAudioQuality(): AudioQuality? = null
    override fun getPlaybackAudioData(): AudioQuality? = null
    override fun getAvailableAudioQualities(): List<AudioQuality> = emptyList()
    override fun getAvailableVideoQualities(): List<VideoQuality> = manifest?.qualities.orEmpty()
    override fun setAudioQuality(qualityId: String?) {}
    override fun getAudioTrack(): AudioTrack? = null
    override fun getAudioTracks(): List<AudioTrack> = manifest?.audio.orEmpty()
    override fun setAudio(trackId: String?) { audioTrackId = trackId }

    override fun getSubtitleTrack(): SubtitleTrack? =
        availableSubtitles.firstOrNull { it.id == subtitleTrackId }

    override fun getAvailableSubtitles(): List<SubtitleTrack> = source?.config?.subtitleTracks.orEmpty() + manifest?.subtitles.orEmpty()
    override fun setSubtitle(trackId: String?) { subtitleTrackId = trackId }
    override fun getThumbnailAt(time: Double): Thumbnail? = null
    override fun setSurface(surface: Surface?) {}
    override fun setSurfaceHolder(surfaceHolder: SurfaceHolder?) {}
    override fun setTextureView(textureView: TextureView?) {}
    override fun setAdViewGroup(adViewGroup: ViewGroup?) {}
    override fun onStart() {}
    override fun onResume() {}
    override fun onPause() {}
    override fun onStop() {}

    override fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit) = add(eventClass, action, false)
    override fun <E : Event> next(eventClass: KClass<E>, action: (E) -> Unit) = add(eventClass, action, true)

    override fun <E : Event> off(eventClass: KClass<E>, action: (E) -> Unit) {
        listeners[eventClass]?.removeAll { it.first === action }
    }

    override fun <E : Event> offAction(action: (E) -> Unit) {
        listeners.values.forEach { list -> list.removeAll { it.first === action } }
    }

    override fun <E : Event> addListener(eventClass: Class<E>, eventListener: EventListener<E>) =
        add(eventClass.kotlin, eventListener::onEvent, false)

    override fun <E : Event> on(eventClass: Class<E>, eventListener: EventListener<in E>) =
        add(eventClass.kotlin, eventListener::onEvent, false)

    override fun <E : Event> off(eventClass: Class<E>, eventListener: EventListener<in E>) {
        val bound: (E) -> Unit = eventListener::onEvent
        listeners[eventClass.kotlin]?.removeAll { it.first == bound }
    }

    override fun <E : Event> removeListener(eventClass: Class<E>, eventListener: EventListener<E>) {
        val bound: (E) -> Unit = eventListener::onEvent
        listeners[eventClass.kotlin]?.removeAll { it.first == bound }
    }

    /** What a manifest says of its stream; [duration] is in seconds, open (infinite) when the stream is live. */
    private class Manifest(
        val duration: Double,
        val qualities: List<VideoQuality>,
        val audio: List<AudioTrack>,
        val subtitles: List<SubtitleTrack>,
    ) {
        val live: Boolean get() = duration.isInfinite()
    }

    /** Reads and parses [config]'s manifest with media3, on the calling thread; throws when it cannot. */
    private fun readManifest(config: SourceConfig): Manifest {
        val http = DefaultHttpDataSource.Factory().setDefaultRequestProperties(config.httpHeaders.orEmpty()).createDataSource()
        val uri = Uri.parse(config.url)
        if (config.type == SourceType.Dash) {
            val mpd = ParsingLoadable.load(http, DashManifestParser(), uri, C.DATA_TYPE_MANIFEST)
            val sets = if (mpd.periodCount > 0) mpd.getPeriod(0).adaptationSets else emptyList()
            val duration = if (mpd.dynamic) Double.POSITIVE_INFINITY else if (mpd.durationMs == C.TIME_UNSET) -1.0 else mpd.durationMs / 1000.0
            return Manifest(duration,
                sets.filter { it.type == C.TRACK_TYPE_VIDEO }.flatMap { it.representations }.map { it.format.toQuality() },
                sets.filter { it.type == C.TRACK_TYPE_AUDIO }.mapNotNull { it.representations.firstOrNull()?.format?.toAudio(null) },
                sets.filter { it.type == C.TRACK_TYPE_TEXT }.mapNotNull { it.representations.firstOrNull()?.format?.toSubtitle(null) })
        }
        val playlist = ParsingLoadable.load(http, HlsPlaylistParser(), uri, C.DATA_TYPE_MANIFEST)
        val multivariant = playlist as? HlsMultivariantPlaylist
        // A multivariant playlist's first variant's media playlist says whether the stream is live and how long it is.
        val media = playlist as? HlsMediaPlaylist ?: multivariant?.variants?.firstOrNull()?.let {
            ParsingLoadable.load(http, HlsPlaylistParser(multivariant, null), it.url, C.DATA_TYPE_MANIFEST) as? HlsMediaPlaylist
        }
        val live = media != null && !media.hasEndTag
        return Manifest(if (live) Double.POSITIVE_INFINITY else media?.durationUs?.let { it / 1_000_000.0 } ?: -1.0,
            multivariant?.variants.orEmpty().map { it.format.toQuality() },
            multivariant?.audios.orEmpty().map { it.format.toAudio(it.url) },
            multivariant?.subtitles.orEmpty().map { it.format.toSubtitle(it.url) })
    }

    // An HLS variant's codecs name its audio too; the quality keeps the video's.
    private fun Format.toQuality() = VideoQuality(id.orEmpty(), label, bitrate, averageBitrate, peakBitrate,
        Util.getCodecsOfType(codecs, C.TRACK_TYPE_VIDEO) ?: codecs, frameRate, width, height)

    private fun Format.toAudio(url: Uri?) =
        AudioTrack(url?.toString(), label, id.orEmpty(), selectionFlags and C.SELECTION_FLAG_DEFAULT != 0, language)

    private fun Format.toSubtitle(url: Uri?) = SubtitleTrack(url?.toString(), sampleMimeType, label, id.orEmpty(),
        selectionFlags and C.SELECTION_FLAG_DEFAULT != 0, language, selectionFlags and C.SELECTION_FLAG_FORCED != 0)
}
