/*
 * Holds a window, its required touch listener and nullable lifecycle-owner and input-handler
 * holders as one value.
 */
package app.replay

import android.view.Window
import app.render.LifecycleOwnerHolder
import input.InputHandlerHolder
import touch.TouchListenerHolder

internal class SparseBackend(val throttle: LifecycleOwnerHolder?, val scheduler: InputHandlerHolder?,
                             val touchListener: TouchListenerHolder, val window: Window)
