package app.view2

import android.view.View
import app.callbacks.ValueCallback2
import app.player5.PlayerView

// Mode 0 removes the given view from the container; any other mode adds it.
internal fun ViewAttachAction(container: PlayerView, mode: Int) =
    ValueCallback2 { v -> if (mode == 0) container.removeView(v as View) else container.addView(v as View) }
