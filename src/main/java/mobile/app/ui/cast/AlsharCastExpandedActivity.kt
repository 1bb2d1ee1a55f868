/*
 * Runs the expanded Cast controller and feeds remote playback progress into a shared TrackerConfig
 * view model. The progress listener is added on resume at a one-second interval and removed on
 * pause. Pausing also starts a job in the view model's scope that ticks every second while
 * currentTime stays above 40000.
 */
package mobile.app.ui.cast

import androidx.activity.viewModels

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import castui.ResourceHandle
import castui.TrackerConfig

import com.google.android.gms.cast.framework.media.RemoteMediaClient

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update

class AlsharCastExpandedActivity : ExpandedControllerActivity(), RemoteMediaClient.ProgressListener {

    private val viewModelDelegate by viewModels<TrackerConfig>()
    override fun onPause() {
        super.onPause()
        // Cancelling the previous job first keeps at most one ticking job alive across repeated
        // pauses.
        viewModelDelegate.trackingJob?.cancel()
        viewModelDelegate.trackingJob =
            viewModelDelegate.scope.async {
                val flow =
                    flow<Unit> {
                        // currentTime is re-read on every iteration, so the loop ends once it
                        // drops to 40000 or below.
                        while (viewModelDelegate.currentTime > 40000L) {
                            delay(1000L)
                            emit(Unit)
                        }
                    }
                flow.collect()

            }

        getUIMediaController().remoteMediaClient?.removeProgressListener(this)

    }

    override fun onResume() {
        super.onResume()
        getUIMediaController().remoteMediaClient?.addProgressListener(this, 1000L)
    }

    /**
     * Each callback replaces the shared progress value with a fresh progress/duration pair.
     */
    override fun onProgressUpdated(progressMs: Long, durationMs: Long) {
        viewModelDelegate.progress.update {
            ResourceHandle(progressMs, durationMs)
        }

    }
}
