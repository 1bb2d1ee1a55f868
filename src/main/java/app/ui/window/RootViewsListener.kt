package app.ui.window

import android.os.Handler
import android.view.View
import app.dispatch3.WindowHost
import com.amplitude.android.sessionreplay.SessionReplay

// Mode 0 forwards root view changes to a window host, any other mode to session replay.
class RootViewsListener(val owner: Any, val mode: Int) : ub.f_2 {
    override fun onRootViewsChanged(view: View, added: Boolean) {
        when (mode) {
            0 -> {
                val host = owner as WindowHost
                (host.handler as Handler).post(WindowInsetsRunnable(added, host, view))
            }
            else -> {
                val replay = owner as SessionReplay
                SessionReplay.b(replay, view, added)
            }
        }
    }
}
