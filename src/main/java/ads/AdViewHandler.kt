/*
 * Builds the ad display: a black, initially invisible AspectRatioFrameLayout that holds the
 * SurfaceView the ad player renders into. The layout is placed at the bottom of a container. It
 * hooks into the player so that AdPlayerCallbacks2 of type 0 toggles visibility, the first
 * rendered frame paints the container black and size changes update the aspect ratio. dispose
 * undoes those hooks and detaches the layout. setContainer moves the layout between containers at
 * any time.
 */
package ads

import app.player6.ExoPlayerWrapper
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.media3.ui.AspectRatioFrameLayout

import com.bitmovin.player.api.event.PlayerEvent
import disposable.Disposable

internal class AdViewHandler(
    context: Context,
    val adPlayer: ExoPlayerWrapper,
    targetContainer: ViewGroup?
) : AdsBindingsFactory, Disposable {

    var container: ViewGroup? = targetContainer
    val aspectRatioLayout: AspectRatioFrameLayout
    val surfaceView: SurfaceView
    val surfaceListener: AdPlayerCallbacks2

    init {
        aspectRatioLayout = AspectRatioFrameLayout(context, null).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            // Remains hidden until AdPlayerCallbacks2 reports ready or play-pause.
            visibility = View.INVISIBLE
            setBackgroundColor(Color.BLACK)
        }

        surfaceView = SurfaceView(context).apply {
            visibility = View.VISIBLE
            // Draws the surface above other surface views in the window while staying below the
            // window's own content.
            setZOrderMediaOverlay(true)
        }

        surfaceListener = AdPlayerCallbacks2(this, 0)
        aspectRatioLayout.addView(surfaceView, 0)

        adPlayer.apply {
            setSurfaceHolder(surfaceView.holder)
            // The listener list is replaced with a copy that has the surface listener appended.
            listeners = listeners + surfaceListener
            addPlayerListener(PlayerEvent.RenderFirstFrame::class, ::onAdPlayerRenderFirstFrame)
            addPlayerListener(PlayerEvent.VideoSizeChanged::class, ::onAdPlayerVideoSizeChanged)
        }

        // container already equals targetContainer, so this first removes the layout from a
        // container that does not hold it yet, which has no effect, and then adds it.
        setContainer(targetContainer)
    }

    override fun dispose() {
        adPlayer.apply {
            removeListener(surfaceListener)
            // Removal works because bound references to the same method on the same object compare
            // equal.
            removePlayerListener(::onAdPlayerRenderFirstFrame)
            removePlayerListener(::onAdPlayerVideoSizeChanged)
        }

        setContainer(null)
        aspectRatioLayout.removeAllViews()
    }

    override fun setContainer(newContainer: ViewGroup?) {
        val existingContainer = container

        if (existingContainer != null) {
            // Resets the black background set on first frame before the old container is left.
            existingContainer.setBackgroundColor(Color.TRANSPARENT)
        }

        container?.removeView(aspectRatioLayout)
        container = newContainer

        if (newContainer != null) {
            // Index 0 places the layout beneath the container's other children.
            newContainer.addView(aspectRatioLayout, 0)
        }
    }

    private fun onAdPlayerRenderFirstFrame(event: PlayerEvent.RenderFirstFrame) {
        // The container turns black only once ad video has actually rendered.
        container?.setBackgroundColor(Color.BLACK)
    }

    private fun onAdPlayerVideoSizeChanged(event: PlayerEvent.VideoSizeChanged) {
        aspectRatioLayout.setAspectRatio(event.aspectRatio)
    }
}
