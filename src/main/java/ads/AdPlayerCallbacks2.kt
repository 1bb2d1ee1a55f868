/*
 * Implements PlayerBridge with behaviour chosen by callbackType. Type 0 treats the owner as an
 * AdViewHandler and toggles its aspect-ratio layout: it is hidden on pause and shown on ready or
 * play-pause. Other types treat the owner as an AdItemHolder and only react to warnings, turning
 * each one into an event on the owner's emitter. The remaining callbacks do nothing for any type.
 */
package ads

import adholder.AdItemHolder
import android.view.View

import com.bitmovin.player.api.source.SourceConfig

internal class AdPlayerCallbacks2 internal constructor(
    val owner: Any,
    val callbackType: Int,
) : PlayerBridge {
    override fun onPositionChanged(time: Double) {

    }

    override fun onPlay() {

    }

    override fun onPause() {
        when (callbackType) {
            0 -> {
                // An owner of the wrong class makes this cast throw a ClassCastException.
                owner as AdViewHandler
                // The change is queued with post so that it runs on the view's UI thread,
                // whichever thread delivered the callback.
                owner.aspectRatioLayout.post { owner.aspectRatioLayout.visibility = View.INVISIBLE }
            }
        }
    }

    override fun onPlayPause(time: Double) {
        when (callbackType) {
            0 -> {
                owner as AdViewHandler
                owner.aspectRatioLayout.post { owner.aspectRatioLayout.visibility = View.VISIBLE }
            }
        }
    }

    override fun onSourceLoaded(sourceConfig: SourceConfig) {

    }

    /**
     * Type 0 ignores warnings.
     */
    override fun onWarning(warning: v7.f_2) {
        when (callbackType) {
            0 -> {

            }
            else -> {
                owner as AdItemHolder
                val holder = owner.adHolder
                // A warning is posted only while the holder exists and has an ad break. Otherwise
                // it is dropped.
                if ((holder != null) && holder.adBreak != null) {
                    val event = E7.m_2(warning)
                    val eventEmitter = owner.eventEmitter
                    eventEmitter.post(event)
                }
            }
        }
    }

    override fun onPaused(time: Double) {

    }

    override fun onDestroyed() {

    }

    override fun onReady(time: Double) {
        when (callbackType) {
            0 -> {
                owner as AdViewHandler
                owner.aspectRatioLayout.post { owner.aspectRatioLayout.visibility = View.VISIBLE }
            }
        }
    }

    override fun onEnded() {

    }

    override fun onVolumeChanged(level: Double) {

    }
}
