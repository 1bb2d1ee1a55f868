package app.ui.window

import app.dispatch3.WindowHost
import android.view.View
import app.auth.session.MultiCaseLambda
import ub.WindowUtils

/** Finds the window of [targetView]; when [enabled] registers a callback on it, otherwise lets [host] release it. */
class WindowInsetsRunnable(val enabled: Boolean, val host: WindowHost, val targetView: View): Runnable {
  override fun run() {
    if (enabled) {
      // No window found means nothing is registered or released; the run is a silent no-op.
      val window = WindowUtils.findWindow(targetView)
      window?.let { nnWindow -> WindowUtils.setInsetsListener(nnWindow, MultiCaseLambda(7, host, nnWindow)) }
    } else {
      val window = WindowUtils.findWindow(targetView)
      window?.let { nnWindow -> host.releaseWindow(nnWindow) }
    }
  }
}
