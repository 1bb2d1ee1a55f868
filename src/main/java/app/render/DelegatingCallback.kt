/*
 * Packs several small callbacks into one class: kind picks the branch, and first and second hold
 * the objects that branch casts to. As a function it draws, cancels a call, reports ad playback,
 * forwards payloads or chains touch listeners; as an OkHttp Callback it resumes a waiting
 * continuation.
 */
package app.render

import ad.tracking.AdResumed
import ad.tracking.AdStarted
import ad.tracking.QuartileTracker
import android.view.MotionEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import drawing.drawDependency
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import player.events.PlayingEvent

class DelegatingCallback(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any, Any?>, Callback {
    override fun invoke(p1: Any): Any? =
        when (kind) {
            0 -> {
                p1 as DrawScope
                drawDependency(p1, first as DependencyCreator, (second as NodeDrawer).node, Offset.Zero, p1.size)
                Unit
            }
            1 -> {
                p1 as Throwable
                // Errors thrown by cancel are ignored, and the canceled call is then skipped by
                // onFailure.
                runCatching { (first as Call).cancel() }
                Unit
            }
            2 -> {
                p1 as PlayingEvent
                val tracker = first as QuartileTracker
                val ad = tracker.ad ?: return Unit
                val t = second as QuartileTracker
                // The first event gives AdStarted with t's clock time; later ones give AdResumed,
                // because hasStarted is set on the next line.
                val event = if (t.hasStarted) AdResumed(ad) else AdStarted(ad, t.clock.invoke())
                t.hasStarted = true
                tracker.emitter.invoke(event)
                Unit
            }
            3 -> {
                (first as PairHandler).handle(second as Payload, p1 as Payload)
                Unit
            }
            else -> {
                p1 as MotionEvent
                // Each listener gets this same callback, so invoking it again advances the shared
                // iterator; once it is exhausted, the host view's dispatch result maps to Consumed
                // or Ignored.
                val iterator = second as Iterator<TouchListenerHolder>
                if (iterator.hasNext()) {
                    val result = iterator.next()
                    result.onTouchEvent(p1, this)
                } else {
                    if ((first as TouchHost).view.dispatchTouchEvent(p1)) TouchResult.Consumed else TouchResult.Ignored
                }
            }
        }

    override fun onFailure(
        call: Call,
        e: IOException
    ) {
        // Errors from a canceled call never reach the continuation.
        if (call.isCanceled()) return
        second as ResponseContinuation
        val response = Result.failure<Response>(e)
        second.resumeWith(response)
    }

    override fun onResponse(
        call: Call,
        response: Response
    ) {
        second as ResponseContinuation
        second.resumeWith(Result.success(response))
    }
}
