/*
 * Runs one of sixteen small operations, chosen by the integer operant, on an untyped instance, and
 * returns the result as a zero-argument function value. Each branch casts instance to the type it
 * expects, so a mismatched instance and operant pair throws ClassCastException when invoked.
 * PlayerMetadataListener builds MetadataSupplier(this, 0) and passes it as the fallback clock for
 * metadata without a presentation time.
 */
package app.dispatch2

import ad.model.AdType
import ad.tracking.EventHub
import ads.AdViewGroupHolder
import ads.progressive.ProgressiveAdPlayer
import android.provider.Settings
import androidx.dynamicanimation.animation.h_2
import androidx.media3.common.util.Util
import app.analytics.buildAnalyticsPayload
import app.analytics2.AnalyticsEvent
import app.cast.CastMediaLoader
import app.lifecycle.LifecycleHolder
import app.media.OfflineDrmTask
import app.offline.CacheProvider
import app.offline.download.OfflineContentFiles
import app.playback3.ContextHolder
import app.playback3.Resolution
import app.player.tracks.DrmSessionManagerProvider
import app.player.tracks.MediaSourceListener
import java.io.File
import kotlinx.coroutines.launch
import player.audio.AudioTrackIdStorage
import player.events.InfoData

class MetadataSupplier(
    val instance: Any,
    val operant: Int,
) : () -> Any? {
    override operator fun invoke(): Any? {
        return when (operant) {
            // Used as the fallback clock, so it must yield a Number. The playback time is returned
            // as a Double.
            0 -> (this.instance as PlayerMetadataListener).store.getPlaybackState().playbackTime.state.value.toDouble()
            1 -> this.instance
            2 -> {
                val manager = this.instance as DrmSessionManagerProvider
                // Finds the playlist entry just before sourceId. For [A, B, C] with sourceId C,
                // the pairs (A,B) and (B,C) give null and B, so key is B. If sourceId is first or
                // absent, the branch yields null.
                manager.store.getPlaybackState()
                    .playlist.state.value
                    .zipWithNext { previous, next ->
                        previous.takeIf { next == manager.sourceId }
                    }.firstOrNull { it != null }
                    ?.let { key ->
                        val source = manager.sourceProvider.getSource(key).bundle
                            ?: error("The source is not attached to any player")
                        val renderEvent = source.drmComponent
                        // The early return hands back the session manager of the preceding
                        // source's DRM component directly.
                        return renderEvent.getSessionManager()
                    }
            }
            3 -> {
                val strategy = (this.instance as LifecycleHolder).listener
                val playerStrategy = strategy as MediaSourceListener
                // The update runs later on the listener's scope, and this branch returns Unit
                // without waiting for it.
                playerStrategy.scope.launch {
                    playerStrategy.update()
                }
                Unit
            }
            4 -> {
                val host = (this.instance as AdType)
                host.eventEmitter.post(InfoData("Applied ad content duration replacement."))
            }
            5 -> buildAnalyticsPayload(this.instance as AnalyticsEvent)
            6 -> {
                val holder = (this.instance as h_2)
                val context = holder.b as android.content.Context
                val resolver = context.contentResolver
                // Reads the secure setting named android_id through the Context taken from the
                // holder's b field.
                val android_id = Settings.Secure.getString(resolver, "android_id")
                return android_id
            }
            7 -> (this.instance as Array<*>).iterator()
            8 -> (this.instance as List<*>).iterator()
            9 -> {
                val host = (this.instance as ProgressiveAdPlayer)
                host.eventEmitter.post(InfoData("Applied ad content duration replacement."))
            }
            10 -> {
                val task = this.instance as OfflineDrmTask
                // The cache directory is named data and sits under the content path derived from
                // the task's acquireDrmLicense value.
                val path = OfflineContentFiles.getContentPath(task.acquireDrmLicense)
                CacheProvider.getCache(
                    task.sessionCallback,
                    File(path, "data")
                )
            }
            11 -> (this.instance as EventHub).ad
            12 -> (this.instance as AdViewGroupHolder).getAdViewGroup() != null
            13 -> {
                val dispatcher = (this.instance as CastMediaLoader)
                val handlerFactory = dispatcher.handlerFactory
                val loop = dispatcher.playerHolder.player.playbackLooper
                val threadName = "ExoPlayer playback thread dispatcher"
                handlerFactory.createMessageQueue(loop, threadName)
            }
            14 -> {
                val storage = (this.instance as AudioTrackIdStorage)
                // Post-increment returns the old value: a counter of 5 yields "5" and becomes 6.
                val id = storage.counter++
                return id.toString()
            }
            else -> {
                // Any other operant, negative ones included, lands here and reports the current
                // display mode size as a Resolution.
                val point = Util.getCurrentDisplayModeSize((this.instance as ContextHolder).context)
                Resolution(point.x, point.y)
            }
        }
    }
}
