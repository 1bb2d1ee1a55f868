/*
 * Passes almost every PlayerEngine call straight to the wrapped player and adds a small layer of
 * ad bookkeeping on top. onPause is the only override that does nothing, and addPlayerListener and
 * removePlayerListener go through Card rather than calling the player. Ad callbacks are kept in a
 * set that addAdCallback grows; dispatchAdEvent tells each of them about a source before loading
 * it, and notifyAdCallbacks sends each an onNotify. A QuartileTracker is built over that set and
 * the player's current time and duration, and the init block registers a handler on the player for
 * each of ten event types.
 */
package app.player2

import player.events.BufferingEvent
import player.events.ErrorEvent
import player.events.LoadedEvent
import player.events.PausedEvent
import player.events.PlayEvent
import player.events.PlaybackFinishedEvent
import com.bitmovin.player.api.event.Event
import player.events.PlayerEventListener
import player.events.PlayingEvent
import player.events.SourceErrorEvent
import events.StallStartedEvent
import player.events.TimeChangedEvent
import defaults.Card
import ads.AdPlayerCallbacks
import app.playback4.PlaybackSource
import engine.PlayerEngine
import quality.VideoQuality
import adbreak.AdBreak
import audio.AudioQuality
import media.MediaSource
import stats.PlayerStatistics
import adsettings.AdSettings
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.ViewGroup
import kotlin.reflect.KClass

/**
 * Player that forwards to [PlayerImpl] and reports the ad playback to the registered callbacks.
 */
internal class PlayerDelegate(private val player : PlayerImpl) : PlayerEngine {
    /**
     * Each overridden property reads the wrapped player on every access, so none of them caches a
     * value.
     */
    override val isReady: Boolean
        get() = player.isReady

    override fun getThumbnailAt(time: Double): AdBreak? {
        return player.getThumbnailAt(time)
    }

    override fun setAudioTrackIndex(index: Int) {
        player.setAudioTrackIndex(index)
    }

    override fun setTextureView(textureView: TextureView?) {
        player.setTextureView(textureView)
    }

    override fun release() {
        player.release()
    }

    /**
     * Both the removal and the addition of event actions land on the wrapped player, including the
     * handlers registered in init.
     */
    override fun <E : Event> removeEventAction(
        eventClass: KClass<E>,
        action: ((E) -> Unit)?
    ) {
        player.removeEventAction(eventClass, action)
    }

    override fun <E : Event> addEventAction(
        eventClass: KClass<E>,
        action: (E) -> Unit
    ) {
        player.addEventAction(eventClass, action)
    }

    override fun setResolution(width: Int, height: Int) {
        player.setResolution(width, height)
    }

    override fun play() {
        player.play()
    }

    override fun setSurface(surface: Surface?) {
        player.setSurface(surface)
    }

    override val metadata: AdSettings?
        get() = player.metadata

    override fun attachToView(group: ViewGroup?) {
        player.attachToView(group)
    }

    override val adapter: VideoQuality?
        get() = player.adapter

    override val isReady2: Boolean
        get() = player.isReady2

    override val isActive: Boolean
        get() = player.isActive

    override val bufferConfig: AudioQuality?
        get() = player.bufferConfig

    override val audioQuality: AudioQuality?
        get() = player.audioQuality

    override fun setAudioTrackById(id: String?) {
        player.setAudioTrackById(id)
    }

    /**
     * Unlike onStart, onResume and onStop, this call stops here and is not passed to the wrapped
     * player.
     */
    override fun onPause() {
        // no-op
    }

    override val isInitialized: Boolean
        get() = player.isInitialized

    override fun setSubtitleTrackById(subtitleTrackId: String?) {
        player.setSubtitleTrackById(subtitleTrackId)
    }

    /**
     * Time values are passed through unchanged, with no clamping to duration or maxTimeShift here.
     */
    override fun seek(time: Double) {
        player.seek(time)
    }

    override val playbackSpeed: Float
        get() = player.playbackSpeed

    override val statistics: PlayerStatistics?
        get() = player.statistics

    override fun timeShift(offset: Double) {
        player.timeShift(offset)
    }

    override val audioTrackIndex: Int
        get() = player.audioTrackIndex

    override fun <E : Event> subscribeEvent(
        eventType: KClass<E>,
        action: (E) -> Unit
    ) {
        player.subscribeEvent(eventType, action)
    }

    override val audioQualities: List<VideoQuality?>?
        get() = player.audioQualities

    override val videoQualities: List<VideoQuality?>?
        get() = player.videoQualities

    override fun setAnalyticsKey(analyticsKey: String?) {
        player.setAnalyticsKey(analyticsKey)
    }

    override val subtitleTracks: List<SubtitleTrack?>?
        get() = player.subtitleTracks

    override fun isLoaded(): Boolean {
        return player.isLoaded()
    }

    override fun onStart() {
        player.onStart()
    }

    override fun pause() {
        player.pause()
    }

    override fun <E : Event> removeAllEventHandlers(action: (E) -> Unit) {
        player.removeAllEventHandlers(action)
    }

    override fun onResume() {
        player.onResume()
    }

    override fun onStop() {
        player.onStop()
    }

    override fun reload() {
        player.reload()
    }

    override fun reset() {
        player.reset()
    }

    override fun setPlaybackSpeed(playbackSpeed: Float) {
        player.setPlaybackSpeed(playbackSpeed)
    }

    override val settings: VideoQuality?
        get() = player.settings

    override fun clearCache() {
        player.clearCache()
    }

    override val audioTrack: AudioTrack?
        get() = player.audioTrack

    override fun setVideoQuality(videoQuality: String?) {
        player.setVideoQuality(videoQuality)
    }

    override val activeSubtitleTrack: SubtitleTrack?
        get() = player.activeSubtitleTrack

    /**
     * close, destroy and release are each forwarded on their own; none of them calls another or
     * clears the ad callbacks.
     */
    override fun close() {
        player.close()
    }

    override fun destroy() {
        player.destroy()
    }

    override fun setSurfaceHolder(surfaceHolder: SurfaceHolder?) {
        player.setSurfaceHolder(surfaceHolder)
    }

    override val currentTime: Double
        get() = player.currentTime

    override val duration: Double
        get() = player.duration

    override val maxTimeShift: Double
        get() = player.maxTimeShift

    override val timeShift: Double
        get() = player.timeShift

    override val volume: Int
        get() = player.volume

    override val source: MediaSource?
        get() = player.source

    override val isLive: Boolean
        get() = player.isLive

    override val isPaused: Boolean
        get() = player.isPaused

    override val isPlaying: Boolean
        get() = player.isPlaying

    override val config: PlayerConfig
        get() = player.config

    /**
     * Registers straight on the wrapped player, whereas addPlayerListener below hands the player,
     * event class and listener to Card instead.
     */
    override fun subscribeEventListener(eventClass: Class<out Event>?, listener: PlayerEventListener) {
        player.subscribeEventListener(eventClass, listener)
    }

    override fun addPlayerListener(eventClass: Class<out Event>?, listener: PlayerEventListener) {
        Card.addPlayerListener(
            player,
            eventClass,
            listener
        )
    }

    /**
     * Held as an immutable set that is replaced on each addition, so a loop in notifyAdCallbacks
     * or dispatchAdEvent keeps walking the set it started with; a callback added twice is kept
     * once because sets drop equal entries.
     */
    private var videoAdPlayerCallbacks: Set<AdPlayerCallbacks> = emptySet()
    /**
     * Takes bound property references rather than values, so every read sees the latest callback
     * set, time and duration; passing the set itself would freeze it at the empty set it holds
     * during construction.
     */
    private val quartileTracker : QuartileTracker = QuartileTracker(
        listeners = this::videoAdPlayerCallbacks,
        currentTime = this::currentTime,
        duration = this::duration,
    )

    @JvmField
    var ready = true

    /**
     * Runs after the properties above are set; each call pairs one event class with its handler
     * below on the wrapped player, and BufferingEvent is the one handled by onStallEnded.
     */
    init {
        addEventAction(ErrorEvent::class, this::onPlayerError)
        addEventAction(
            PausedEvent::class,
            this::onPaused
        )
        addEventAction(
            PlayEvent::class,
            this::onPlay
        )
        addEventAction(
            PlayingEvent::class,
            this::onPlaying
        )
        addEventAction(
            PlaybackFinishedEvent::class,
            this::onPlaybackFinished
        )
        addEventAction(
            LoadedEvent::class,
            this::onSourceLoaded
        )
        addEventAction(
            SourceErrorEvent::class,
            this::onSourceError
        )
        addEventAction(
            TimeChangedEvent::class,
            this::onTimeChanged
        )
        addEventAction(
            StallStartedEvent::class,
            this::onStallStarted
        )
        addEventAction(
            BufferingEvent::class,
            this::onStallEnded
        )
    }

    private fun onPlayerError(event: ErrorEvent) {
    }

    private fun onPaused(event: PausedEvent) {
    }

    private fun onPlay(event: PlayEvent) {
    }

    private fun onPlaying(event: PlayingEvent) {
    }

    private fun onPlaybackFinished(event: PlaybackFinishedEvent) {
    }

    private fun onSourceLoaded(event: LoadedEvent) {
    }

    private fun onSourceError(event: SourceErrorEvent) {
    }

    private fun onTimeChanged(event: TimeChangedEvent) {
    }

    private fun onStallStarted(event: StallStartedEvent) {
    }

    private fun onStallEnded(event: BufferingEvent) {
    }

    /** Passes the source's config to the callbacks, then loads the source into the player. */
    fun dispatchAdEvent(source: PlaybackSource) {
        // A callback that throws stops both the loop and the load, and if load throws, ready is
        // left unchanged.
        videoAdPlayerCallbacks.forEach { it.onLoad(source.config) }

        player.load(source)

        ready = true
    }

    /**
     * Builds a new set instead of changing the old one; a callback equal to one already held
     * leaves the set as it was.
     */
    fun addAdCallback(videoAdPlayerCallback: AdPlayerCallbacks) {
        videoAdPlayerCallbacks = videoAdPlayerCallbacks + videoAdPlayerCallback
    }

    /**
     * Calls onNotify on each callback in the order they were added, stopping at the first one that
     * throws.
     */
    fun notifyAdCallbacks() {
        videoAdPlayerCallbacks.forEach {
            it.onNotify()
        }
    }

    /**
     * Pairs with addPlayerListener: both hand the wrapped player to Card rather than calling it
     * directly.
     */
    fun removePlayerListener(eventListener: PlayerEventListener) {
        Card.removePlayerListener(
            player, eventListener
        )
    }

    /**
     * Calls unload with false; unlike dispatchAdEvent, it touches neither the ad callbacks nor
     * ready.
     */
    fun disableAdPlayback() {
        player.unload(false)
    }
}
