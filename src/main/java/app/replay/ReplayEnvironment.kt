/*
 * Holds an Android context and logger, plus a replay listener and session state that callers can
 * set or clear.
 */
package app.replay

import android.content.Context
import events.ReplayListener
import state.SessionState

class ReplayEnvironment(private val context: Context, private val logger: AppContext) {
    var listener: ReplayListener? = null
    var sessionState: SessionState? = null
}
