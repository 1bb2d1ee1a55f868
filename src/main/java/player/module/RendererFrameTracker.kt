/*
 * Hooks this tracker into the renderer report processor as its fallback callback while it lives,
 * and removes the hook on dispose.
 */
package player.module

import app.render.ClosureCallback
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock
import app.player6.RendererReportProcessor
import player.lifecycle.Disposable
import player.time.TimeProvider

internal class RendererFrameTracker(
    private val rendererReportProcessor: RendererReportProcessor,
    private val timeProvider: TimeProvider
) : Disposable {

    private val pendingReports = ArrayList<Any>()
    private val reportLock = ReentrantLock()

    init {
        // Hook into renderer report processor to receive frame rendered callbacks
        rendererReportProcessor.fallbackCallback = ClosureCallback(
            0, this, RendererFrameTracker::class.java, "onFrameRendered", "onFrameRendered()V", 0, 1
        )
    }

    override fun dispose() {
        // Unregister renderer reporting callback
        rendererReportProcessor.fallbackCallback = null
    }
}
