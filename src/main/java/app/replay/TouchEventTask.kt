/*
 * Runs off the input thread to turn one finished touch step into replay events. It first sends a
 * movement batch, if moves were gathered and a start time exists, then an interaction event for
 * DOWN, UP or CANCEL. It stores both under the session that is current when it runs.
 */
package app.replay

import android.os.Build
import android.view.MotionEvent
import com.amplitude.android.sessionreplay.SessionReplay

internal class TouchEventTask(
    private val touchMoves: ArrayList<PointerPosition>,
    private val moveStartTime: Long?,
    private val norlaVo: SessionReplay,
    private val motionEvent: MotionEvent,
    private val eventTime: Long
) : Runnable {
    // Copied on the dispatching thread, before the caller's event can be recycled.
    private val eventCopy: MotionEvent = MotionEvent.obtain(motionEvent)

    override fun run() {
        val events: MutableList<TimedSessionEvent> = mutableListOf<TimedSessionEvent>()
        if (touchMoves.isNotEmpty() && moveStartTime != null) {
            // This sequence number is taken first, so the movement batch sorts before the
            // interaction event.
            val sequence = norlaVo.snapshotSequence.incrementAndGet()
            events.add(
                TimedSessionEvent(
                    3,
                    moveStartTime,
                    app.replay.ReplayPayload(touchMoves),
                    sequence
                )
            )
        }
        // A sequence number is used up here even when no interaction event is made.
        val sequence = norlaVo.snapshotSequence.incrementAndGet()
        // DOWN becomes 7, UP becomes 9 and CANCEL becomes 10, while any other action makes no
        // interaction event.
        val type = when (eventCopy.actionMasked) {
            MotionEvent.ACTION_DOWN -> { 7 }
            MotionEvent.ACTION_UP -> { 9 }
            MotionEvent.ACTION_CANCEL -> { 10 }
            else -> { null }
        }
        val interactionEvent: TimedSessionEvent? = if (type != null && eventCopy.pointerCount >= 1) {
            val sdk = Build.VERSION.SDK_INT
            TimedSessionEvent(
                3,
                eventTime,
                InteractionPayload(
                    type,
                    (if (sdk >= 29) com.google.android.exoplayer2.source.mediaparser.a_2.b(eventCopy) else eventCopy.rawX).toInt(),
                    (if (sdk >= 29) com.google.android.exoplayer2.source.mediaparser.a_2.t(eventCopy) else eventCopy.rawY).toInt()
                ),
                sequence
            )
        } else {
            null
        }
        // The copy is recycled only after its coordinates are read, and it must not be touched
        // after this line.
        eventCopy.recycle()
        if (interactionEvent != null) {
            events.add(interactionEvent)
        }
        if (events.isNotEmpty()) {
            norlaVo.storeEventsForSession(events, norlaVo.sessionId)
        }
    }
}
