/*
 * Runs one action for a SessionReplay, chosen by label. Label 0 captures a snapshot and returns
 * Unit, and 1 returns the window service cast to WindowManager. Labels 2 to 5 return opt-out log
 * messages that name the session id. Any other label, including a negative one, falls through to
 * the sample-rate message.
 */
package app.replay

import android.view.WindowManager
import com.amplitude.android.sessionreplay.SessionReplay

internal class NorlaVoTask(private val replay: SessionReplay, private val label: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        if (label != 0) {
            if (label != 1) {
                if (label != 2) {
                    if (label != 3) {
                        if (label != 4) {
                            if (label != 5) {
                                // This is the only message that omits the parentheses around the
                                // session id.
                                return "Opting session ${replay.sessionId} out of recording due to sample rate."
                            }
                            return "Opting session(${replay.sessionId}) out of recording due to optOut config."
                        }
                        return "Opting session(${replay.sessionId}) out of recording due to captureEnabled config."
                    }
                    return "Opting session(${replay.sessionId}) out of recording due to low memory"
                }
                return "Opting session(${replay.sessionId}) out of recording due to recording being stopped"
            }
            return (replay.context.getSystemService("window") as WindowManager)
        }
        replay.captureSnapshot()
        return Unit
    }
}
