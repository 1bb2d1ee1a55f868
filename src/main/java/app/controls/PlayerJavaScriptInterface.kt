/*
 * Exposes player, cast and UI controls to JavaScript in a WebView through @JavascriptInterface
 * methods. Getters read the controller's state directly and return primitives or JSON text encoded
 * with webUiJson, and setters that take JSON decode it with the same instance. Seek, play, pause,
 * time shift, ad skip and click-through reports are launched in a named coroutine scope instead of
 * running inside the bridge call. uiReady flushes events queued on webUi and requests UI sizes.
 * Error callbacks rethrow on the main thread, and dispose releases the event subscription and the
 * scope.
 */
package app.controls

import coroutine.createNamedContext
import android.net.Uri
import android.os.Looper
import android.webkit.JavascriptInterface
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import lifecycle.Disposable
import media.MediaSourceType
import player.PlayerController
import viewmodel.LayoutHolder as PlayerCoroutineScope
import serialization.webUiJson
import source.LoadingState
import ui.InternalUi
import app.ui3.UiConfig
import vr.ViewingDirection
import vr.ViewingDirectionChange

/**
 * player serves playback queries and commands. cast, though also a PlayerController, is used only
 * for cast session and availability calls. subscription and scope are released by dispose.
 */
internal class PlayerJavaScriptInterface(
    @JvmField val player: PlayerController,
    private val userInterface: InternalUi,
    private val webUi: WebUi,
    private val cast: PlayerController,
    parentCoroutineScope: PlayerCoroutineScope,
    private val subscription: EventSubscription,
    private val uiConfig: UiConfig,
) : Disposable {
    /**
     * Every fire-and-forget player command launches here. Once dispose cancels this scope, new
     * launches are cancelled before their blocks run.
     */
    private val scope = parentCoroutineScope.createNamedContext("PlayerJavaScriptInterface")
    @JavascriptInterface
    fun setVolume(volume: Int) {
        this.player.volume = volume
    }

    @JavascriptInterface
    fun getVolume(): Int {
        return this.player.volume
    }

    @JavascriptInterface
    fun setStereo(send_rotation: Boolean) {
        this.player.statistics.isStereo = send_rotation
    }

    @JavascriptInterface
    fun getStereo(): Boolean {
        return this.player.statistics.isStereo
    }

    @JavascriptInterface
    fun getViewingDirection(): String {
        // Every JSON getter here encodes with this same webUiJson instance, so a null value
        // reaches JavaScript as JSON null.
        return webUiJson.encodeToString(this.player.statistics.viewingDirection)
    }

    @JavascriptInterface
    fun setViewingDirection(json: String?) {
        // A null argument clears the direction instead of decoding anything, and malformed JSON
        // makes decodeFromString throw a serialization exception.
        this.player.statistics.viewingDirection = if (json != null) webUiJson.decodeFromString<ViewingDirection?>(json) else null
    }

    @JavascriptInterface
    fun moveViewingDirection(json: String?) {
        // A null argument applies a default-constructed ViewingDirectionChange rather than
        // skipping the move.
        val directionChange = if (json == null) ViewingDirectionChange() else webUiJson.decodeFromString<ViewingDirectionChange>(json)
        this.player.statistics.moveViewingDirection(directionChange)
    }

    @JavascriptInterface
    fun getViewingDirectionChangeEventInterval(): Double {
        return this.player.statistics.eventInterval
    }

    @JavascriptInterface
    fun setViewingDirectionChangeEventInterval(interval: Double) {
        this.player.statistics.eventInterval = interval
    }

    @JavascriptInterface
    fun getViewingDirectionChangeThreshold(): Double {
        return this.player.statistics.threshold
    }

    @JavascriptInterface
    fun setViewingDirectionChangeThreshold(d: Double) {
        this.player.statistics.threshold = d
    }

    @JavascriptInterface
    fun getDroppedVideoFrames(): Int {
        return this.player.droppedVideoFrames
    }

    @JavascriptInterface
    fun getDuration(): Double {
        val duration = this.player.duration
        // Negative durations are reported as zero, so -1.0 reaches JavaScript as 0.0 while 12.5
        // passes through unchanged.
        return if (duration < 0.0) 0.0 else duration
    }

    @JavascriptInterface
    fun getCurrentTime(): Double {
        return this.player.currentTime
    }

    @JavascriptInterface
    fun getMaxTimeShift(): Double {
        return this.player.maxTimeShift
    }

    @JavascriptInterface
    fun getTimeShift(): Double {
        return this.player.timeShift
    }

    @JavascriptInterface
    fun timeShift(offset: Double) {
        // Runs asynchronously: the bridge call returns before the shift happens, so a getTimeShift
        // call made right after may still see the old value.
        this.scope.launch(
            block = {
                player.timeShift(offset)
            }
        )
    }

    @JavascriptInterface
    fun isLive(): Boolean {
        return this.player.isLive
    }

    @JavascriptInterface
    fun isMuted(): Boolean {
        return this.player.isMuted
    }

    @JavascriptInterface
    fun isPlaying(): Boolean {
        return this.player.isPlaying
    }

    @JavascriptInterface
    fun isPaused(): Boolean {
        return this.player.isPaused
    }

    @JavascriptInterface
    fun isStalled(): Boolean {
        return this.player.isStalled
    }

    @JavascriptInterface
    fun getSubtitle(): String {
        return webUiJson.encodeToString(this.player.activeSubtitleTrack)
    }

    @JavascriptInterface
    fun getAvailableSubtitles(): String {
        return webUiJson.encodeToString(this.player.subtitleTracks)
    }

    @JavascriptInterface
    fun setSubtitle(id: String?) {
        this.player.setSubtitleTrackById(id)
    }

    @JavascriptInterface
    fun getAudio(): String {
        return webUiJson.encodeToString(this.player.audioTrack)
    }

    @JavascriptInterface
    fun getAvailableAudio(): String {
        val source = this.player.source
        // With no source, an empty list is encoded, so JavaScript receives [] rather than null.
        return webUiJson.encodeToString(source?.audioTracks ?: emptyList())
    }

    @JavascriptInterface
    fun setAudio(trackId: String) {
        this.player.setAudioTrackById(trackId)
    }

    @JavascriptInterface
    fun getVideoQuality(): String {
        return webUiJson.encodeToString(this.player.videoQuality)
    }

    @JavascriptInterface
    fun getAvailableVideoQualities(): String {
        return webUiJson.encodeToString(this.player.videoQualities)
    }

    @JavascriptInterface
    fun setVideoQuality(qualityId: String) {
        this.player.setVideoQualityById(qualityId)
    }

    @JavascriptInterface
    fun getVideoBufferLength(): Double {
        return this.player.metadata.bufferLength(MediaSourceType.Video).level
    }

    @JavascriptInterface
    fun getAudioBufferLength(): Double {
        return this.player.metadata.bufferLength(MediaSourceType.Audio).level
    }

    @JavascriptInterface
    fun getAudioQuality(): String {
        return webUiJson.encodeToString(this.player.audioQuality)
    }

    @JavascriptInterface
    fun setAudioQuality(qualityId: String) {
        this.player.setAudioQualityById(qualityId)
    }

    @JavascriptInterface
    fun getAvailableAudioQualities(): String {
        return webUiJson.encodeToString(this.player.audioQualities)
    }

    @JavascriptInterface
    fun getSource(): String? {
        val source = this.player.source
        // The config is exposed only once the source reports LoadingState.Loaded. With no source,
        // or while it is still loading, JavaScript receives null.
        if ((source?.loadingState ?: null) == LoadingState.Loaded) {
            val source2 = this.player.source
            return webUiJson.encodeToString(source2?.config)
        }
        return null
    }

    @JavascriptInterface
    fun getConfig(): String {
        return webUiJson.encodeToString(this.player.config)
    }

    @JavascriptInterface
    fun getPlaybackSpeed(): Float {
        return this.player.playbackSpeed
    }

    @JavascriptInterface
    fun setPlaybackSpeed(speed: Float) {
        this.player.playbackSpeed = speed
    }

    @JavascriptInterface
    fun seek(time: Double) {
        // Like timeShift, play, pause, clickThroughUrlOpened and skipAd, this only launches the
        // command, so its outcome and any exception are not returned to the JavaScript caller.
        this.scope.launch(
            block = {
                player.seek(time)
            }
        )
    }

    @JavascriptInterface
    fun play() {
        this.scope.launch(
            block = {
                player.play()
            }
        )
    }

    @JavascriptInterface
    fun pause() {
        this.scope.launch(
            block = {
                player.pause()
            }
        )
    }

    @JavascriptInterface
    fun unmute() {
        this.player.unmute()
    }

    @JavascriptInterface
    fun mute() {
        this.player.mute()
    }

    @JavascriptInterface
    fun castVideo() {
        // Cast commands go to cast, not player, and run directly on the calling thread.
        this.cast.startSessionLifecycle()
    }

    @JavascriptInterface
    fun castStop() {
        this.cast.releaseSession()
    }

    @JavascriptInterface
    fun getCustomUiConfigOptions(): String {
        // Falls back to an empty JSON object, so the caller always receives object text it can
        // parse.
        return this.uiConfig.json ?: "{}"
    }

    @JavascriptInterface
    fun getUiConfig(): String {
        // Builds an object with exactly three keys read from uiConfig. The factory entry holds
        // functionName, not the function itself, and the result is returned as JSON text.
        val uiConfigJson = buildJsonObject {
            put("playbackSpeedSelectionEnabled", this@PlayerJavaScriptInterface.uiConfig.playbackSpeedSelectionEnabled)
            put("forceSubtitlesIntoViewContainer", this@PlayerJavaScriptInterface.uiConfig.forceSubtitlesIntoViewContainer)
            put("uiManagerFactoryFunction", this@PlayerJavaScriptInterface.uiConfig.uiManagerFactoryFunction.functionName)
        }
        return uiConfigJson.toString()
    }

    @JavascriptInterface
    open fun uiReady() {
        val webUi = this.webUi
        // The ready flag is set before draining. Events then leave the queue oldest first through
        // removeAt(0) until the list is empty.
        webUi.isUiReady = true
        // Deliver the events that were queued while the UI was not ready yet.
        while (webUi.pendingEvents.size > 0) {
            val event = webUi.pendingEvents.removeAt(0)
            webUi.dispatchEvent(event)
        }
        val requestUiSizes = Runnable { webUi.evaluateJavascript("requestUiSizes();") }
        // requestUiSizes() is evaluated directly when already on the main thread. From any other
        // thread, such as the WebView's bridge thread, it is posted to webUi.handler, and it is
        // dropped if that handler is null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            requestUiSizes.run()
        } else {
            webUi.handler?.post(requestUiSizes)
        }
    }

    @JavascriptInterface
    open fun onUnsupportedUiVersionDetected() {
        val webUi = this.webUi
        // The exception is thrown on the main thread, either directly or through webUi.handler, so
        // it escapes there rather than from the bridge call. Off the main thread with no handler,
        // nothing is thrown.
        val failure = Runnable { throw UnsupportedOperationException() }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            failure.run()
        } else {
            webUi.handler?.post(failure)
        }
    }

    @JavascriptInterface
    fun isCastAvailable(): Boolean {
        return this.cast.isCastAvailable
    }

    @JavascriptInterface
    fun isCasting(): Boolean {
        return this.cast.isCasting
    }

    @JavascriptInterface
    fun isFullscreen(): Boolean {
        // Fullscreen queries and commands are delegated to userInterface rather than to the
        // player.
        return this.userInterface.isFullscreen
    }

    @JavascriptInterface
    fun isPictureInPicture(): Boolean {
        // Picture-in-picture is always reported as unavailable and inactive, even though
        // enterPictureInPicture and exitPictureInPicture still forward to userInterface.
        return false
    }

    @JavascriptInterface
    fun isPictureInPictureAvailable(): Boolean {
        return false
    }

    @JavascriptInterface
    fun enterFullscreen() {
        this.userInterface.enterFullscreen()
    }

    @JavascriptInterface
    fun exitFullscreen() {
        this.userInterface.exitFullscreen()
    }

    @JavascriptInterface
    fun enterPictureInPicture() {
        this.userInterface.enterPictureInPicture()
    }

    @JavascriptInterface
    fun exitPictureInPicture() {
        this.userInterface.exitPictureInPicture()
    }

    @JavascriptInterface
    open fun setUiSizes(uiWidth: Double, uiHeight: Double) {
        val webUi = this.webUi
        // Stores the width and height reported by the web UI on webUi without further processing.
        webUi.uiWidth = uiWidth
        webUi.uiHeight = uiHeight
    }

    @JavascriptInterface
    fun getPlaybackVideoData(): String {
        return webUiJson.encodeToString(this.player.settingsForVideo)
    }

    @JavascriptInterface
    fun getPlaybackAudioData(): String {
        return webUiJson.encodeToString(this.player.settingsForAudio)
    }

    @JavascriptInterface
    fun clickThroughUrlOpened(url: String?) {
        this.scope.launch(
            block = {
                player.clickThroughUrlOpened(url)
            }
        )
    }

    @JavascriptInterface
    fun getThumbnail(time: Double): String {
        var thumbnail = this.player.getThumbnailAt(time)
        if (thumbnail != null) {
            val uri = thumbnail.uri
            // Line breaks in local file URIs are escaped before they are handed to the web UI.
            if (uri.scheme == "file") {
                thumbnail = thumbnail.copy(uri = Uri.parse(uri.toString().replace("\n", "%0A")))
            }
        }
        return webUiJson.encodeToString(thumbnail)
    }

    @JavascriptInterface
    fun skipAd() {
        this.scope.launch(
            block = {
                player.skipAd()
            }
        )
    }

    @JavascriptInterface
    fun disableGyroscope() {
        // The gyroscope flag lives on player.statistics beside the viewing direction, and these
        // three methods only set or read it.
        this.player.statistics.isGyroscopeEnabled = false
    }

    @JavascriptInterface
    fun enableGyroscope() {
        this.player.statistics.isGyroscopeEnabled = true
    }

    @JavascriptInterface
    fun isGyroscopeEnabled(): Boolean {
        return this.player.statistics.isGyroscopeEnabled
    }

    @JavascriptInterface
    open fun onUiManagerInitializationError(error: String) {
        val webUi = this.webUi
        // Uses the same main-thread rethrow as onUnsupportedUiVersionDetected, with the web UI's
        // error text as the message.
        val failure = Runnable { throw IllegalStateException(error) }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            failure.run()
        } else {
            webUi.handler?.post(failure)
        }
    }

    override fun dispose() {
        // Ends the event subscription, then cancels the scope, which also cancels any launched
        // command that has not finished.
        this.subscription.dispose()
        this.scope.cancel()
    }
}
