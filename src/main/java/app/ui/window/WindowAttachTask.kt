/*
 * Switches one WindowHost between tracking and not tracking root views, keeping its attached flag,
 * the presence of its listener in registry.a and its attached windows in step.
 */
package app.ui.window

import app.dispatch3.WindowHost

// Mode 0 stops tracking root views and detaches all known windows; any other mode starts tracking.
class WindowAttachTask(val owner: WindowHost, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                owner.attached = false
                val registry = (ub.b_2.a as Lazy<*>).value as vb.c_2
                registry.a.remove(owner.listener)

                // Iterates a copy of the keys, so detachWindow can change owner.windows while the
                // loop runs.
                owner.windows.keys.toList().forEach { window ->
                    owner.detachWindow(window)
                }
            }
            else -> {
                owner.attached = true
                val registry = (ub.b_2.a as Lazy<*>).value as vb.c_2
                registry.a.add(owner.listener)

                registry.b.toList().forEach { view ->
                    ub.i_2.a(view)?.let { window ->
                        ub.i_2.b(window) {
                            // Views for which ub.i_2.a returns null are skipped, so no window is
                            // attached for them.
                            owner.attachWindow(window)
                        }
                    }
                }
            }
        }
    }
}
