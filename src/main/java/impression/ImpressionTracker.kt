/*
 * Listens to player events and sends one live impression per playback session, guarded by an
 * atomic flag that an ad start, a playback finish or a playlist transition clears. Requests are
 * posted as JSON on a scope that dispose cancels. A success posts an ImpressionData event and
 * replays timestamps saved from earlier failures. A failure saves its timestamp in
 * SharedPreferences under "timestamps", and both paths lock on the tracker.
 */
package impression

import android.content.SharedPreferences
import app.player.actions.PlaybackStore
import app.playback3.ListContent
import app.playback4.CoroutineScopeHolder
import app.playback4.HttpFailure
import app.playback4.HttpSuccess
import app.playback4.LicenseKeyHolder
import app.playback4.PlayerEnvironment
import app.support.util.AppUtils2
import coroutine.CoroutineScopes
import coroutinescope.AdCoroutineScope
import player.events.AdStarted
import event.CastStoppedEvent
import player.events.ImpressionData
import player.events.PlaybackFinishedEvent
import player.events.PlayingEvent
import player.events.PlaylistTransitionData
import eventbus.EventEmitter
import eventdata.ImpressionInfo
import jsonconfig.SerializerHolder
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import lifecycle.Disposable
import playback.PlaybackState
import playbackutil.PlaybackStateUtils
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

internal class ImpressionTracker(
    coroutineScope: AdCoroutineScope,
    private val store: PlaybackStore,
    private val eventEmitter: EventEmitter,
    private val licenseKeyHolder: LicenseKeyHolder,
    private val configService: PlayerEnvironment,
    private val preferences: SharedPreferences,
    private val httpService: CoroutineScopeHolder,
    private val timeProvider: ListContent
) : Disposable {
    private var disposed = false
    private val scope = CoroutineScopes.createScope(coroutineScope, null)
    /**
     * Set once a live send starts and cleared only by resetAndSend. A failed send leaves it set,
     * so the failure is retried only through the stored-timestamp replay.
     */
    private val sendingFlag = AtomicBoolean(false)

    init {
        eventEmitter.subscribe(PlayingEvent::class, ::onPlaying)
        eventEmitter.subscribe(CastStoppedEvent::class, ::onCastStopped)
        eventEmitter.subscribe(AdStarted::class, ::onAdStarted)
        eventEmitter.subscribe(PlaybackFinishedEvent::class, ::onPlaybackFinished)
        eventEmitter.subscribe(PlaylistTransitionData::class, ::onPlaylistTransition)
    }

    private fun onPlaying(event: PlayingEvent) {
        if (disposed) return
        // Skips while a cast session is connecting or connected; onCastStopped sends instead once
        // casting ends, if playback is still going.
        if (AppUtils2.isConnectedOrConnecting(store.castState.connectionState.state.value)) return
        trySend()
    }

    private fun onCastStopped(event: CastStoppedEvent) {
        if (disposed) return

        // Only Stalled or Playing counts as ongoing playback after casting ends.
        val shouldSend = setOf(PlaybackState.Stalled, PlaybackState.Playing)
            .contains(store.playbackState.playback.state.value)

        if (shouldSend) {
            trySend()
        }
    }

    private fun onAdStarted(event: AdStarted) {
        resetAndSend()
    }

    private fun onPlaybackFinished(event: PlaybackFinishedEvent) {
        resetAndSend()
    }

    private fun onPlaylistTransition(event: PlaylistTransitionData) {
        resetAndSend()
    }

    /**
     * Handles a session boundary: it clears the flag so the next session sends a fresh impression,
     * and sends at once if playback is already active.
     */
    private fun resetAndSend() {
        if (disposed) return
        sendingFlag.set(false)
        if (PlaybackStateUtils.isPlaybackActive(store.playbackState.playback.state.value)) {
            trySend()
        }
    }

    override fun dispose() {
        // The scope is cancelled first so in-flight requests stop before any result is handled.
        // disposed is set last and guards the handlers.
        scope.cancel()
        eventEmitter.unsubscribe(PlayingEvent::class, ::onPlaying)
        eventEmitter.unsubscribe(CastStoppedEvent::class, ::onCastStopped)
        eventEmitter.unsubscribe(AdStarted::class, ::onAdStarted)
        eventEmitter.unsubscribe(PlaybackFinishedEvent::class, ::onPlaybackFinished)
        eventEmitter.unsubscribe(PlaylistTransitionData::class, ::onPlaylistTransition)
        disposed = true
    }

    private fun trySend() {
        // compareAndSet lets only one of several concurrent triggers go through until the flag is
        // cleared.
        if (!sendingFlag.compareAndSet(false, true)) return
        sendImpression(null, false)
    }

    private fun sendImpression(timestamp: Long?, skipEmit: Boolean) {
        val packageName = configService.context.applicationContext.packageName
        val key = licenseKeyHolder.key
        // With platform "android" and flavor "tv" this gives "android:tv"; a null flavor makes the
        // let null, and orEmpty drops the suffix.
        val type = "${configService.platform}${configService.flavor?.let { ":$it" }.orEmpty()}"
        val platform = configService.platformName
        val data = ImpressionCallData(
            domain = packageName,
            key = key,
            timestamp = timestamp,
            platform = platform,
            type = type,
            skipEmit = skipEmit,
        )

        scope.launch {
            // Any exception from building the URL, encoding or posting becomes an HttpFailure, so
            // it takes the stored-timestamp path.
            val response = runCatching {
                val url = URL("https://licensing.bitmovin.com/impression")
                val body = SerializerHolder.json.encodeToString(data)
                httpService.post(url, body, 30000L)
            }.getOrElse { HttpFailure() }

            when (response) {
                is HttpSuccess -> handleSendSuccess(data)
                is HttpFailure -> handleSendFailure(data.timestamp)
            }
        }
    }

    private fun handleSendSuccess(data: ImpressionCallData) {
        // After dispose, neither the event is posted nor are saved timestamps replayed.
        if (disposed) return

        if (!data.skipEmit) {
            val impressionData = ImpressionInfo(
                data.version,
                data.domain,
                data.key,
                data.platform
            )
            eventEmitter.post(ImpressionData(impressionData))
        }

        // Resend impressions whose earlier delivery failed
        synchronized(this) {
            // The key is removed before the replays start, so a replay that fails again adds its
            // timestamp back instead of being lost or sent twice.
            val timestamps = preferences.getStringSet("timestamps", HashSet())!!
            preferences.edit().remove("timestamps").apply()
            for (t in timestamps) {
                // Replays carry their saved time and skipEmit true, so no ImpressionData event is
                // posted for them, and they do not go through sendingFlag.
                sendImpression(t.toLong(), true)
            }
        }
    }

    private fun handleSendFailure(originalTimestamp: Long?) {
        // Live sends have a null timestamp, so the current time is saved. A replay keeps its own
        // time: one sent with 1700 that fails again is saved as 1700.
        val savedTimestamp = if (originalTimestamp == null || originalTimestamp <= 0) {
            timeProvider.getCurrentTime()
        } else {
            originalTimestamp
        }
        synchronized(this) {
            val timestamps = preferences.getStringSet("timestamps", HashSet())!!
            // Builds a new set rather than changing the one returned by getStringSet. Duplicate
            // timestamps collapse into one entry, and commit writes synchronously while the lock
            // is held.
            val updated = timestamps + savedTimestamp.toString()
            preferences.edit().putStringSet("timestamps", updated).commit()
        }
    }

}
