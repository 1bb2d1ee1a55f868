/*
 * Intercepts touch events while recording. MOVE events add pointer positions and the gesture start
 * time to the shared replay state. DOWN, UP and CANCEL hand the gathered moves to a background
 * TouchEventTask and reset that state. The original handler is always called, so dispatch is never
 * blocked.
 */
package app.replay

import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import com.amplitude.android.sessionreplay.SessionReplay

internal class TouchEventInterceptor(private val norlaVo: SessionReplay) : ub.g_2 {
    override fun a(motionEvent: MotionEvent, original: Db.M_2): ub.e_2 {
        // When not recording, the event passes straight through and the replay state stays
        // unchanged.
        if (!norlaVo.shouldRecord()) return original.invoke(motionEvent) as ub.e_2
        val type = motionEvent.actionMasked
        // The action codes are 0 DOWN, 1 UP, 2 MOVE and 3 CANCEL.
        when (type) {
            0, 1, 3 -> {
                // Turns the uptime clock into wall-clock time. If the current time is 1,000,000
                // and uptime is 400, the offset is 999,600, so an eventTime of 350 becomes
                // 999,950.
                val offset = System.currentTimeMillis() - SystemClock.uptimeMillis()
                val endTimestamp = offset + motionEvent.eventTime
                val moves = norlaVo.replayState.touchMoves
                val startTimestamp = norlaVo.replayState.downTime
                val newTouchMoves = ArrayList<PointerPosition>()
                // The state gets a new list and the task keeps the old one, so later moves never
                // change the batch being processed.
                norlaVo.replayState.touchMoves = newTouchMoves
                norlaVo.replayState.downTime = null
                norlaVo.backgroundProcessor.submit(
                    TouchEventTask(
                        moves,
                        startTimestamp,
                        norlaVo,
                        motionEvent,
                        endTimestamp
                    )
                )
            }
            2 -> {
                val state = norlaVo.replayState
                val moveStart = state.downTime
                // Only the first MOVE of a gesture sets the start time, and it stays set until the
                // next DOWN, UP or CANCEL clears it.
                if (moveStart == null) {
                    val value = System.currentTimeMillis() - SystemClock.uptimeMillis()
                    val startTime = value + motionEvent.downTime
                    state.downTime = startTime
                }
                val position = if (motionEvent.pointerCount >= 1) {
                    // Each position's time is in milliseconds since the gesture's down event.
                    val time = motionEvent.eventTime - motionEvent.downTime
                    val sdk = Build.VERSION.SDK_INT
                    val x = (if (sdk >= 29) com.google.android.exoplayer2.source.mediaparser.a_2.b(motionEvent) else motionEvent.rawX).toInt()
                    val y = (if (sdk >= 29) com.google.android.exoplayer2.source.mediaparser.a_2.t(motionEvent) else motionEvent.rawY).toInt()
                    PointerPosition(x, y, time)
                } else {
                    null
                }
                position?.let { norlaVo.replayState.touchMoves.add(it) }
                return original.invoke(motionEvent) as ub.e_2
            }
            else -> return original.invoke(motionEvent) as ub.e_2
        }
        // DOWN, UP and CANCEL reach this point after their task is submitted.
        return original.invoke(motionEvent) as ub.e_2
    }
}
