/*
 * Base for several unrelated helpers that share two untyped slots, state and extra, whose meaning
 * depends on which constructor set variant. The text constructor stores a label and a parameter
 * list, which toString and findValue read. The Context constructor backs wrapMenuItem, which
 * builds its wrapper cache lazily in extra. The k.F_2 constructor backs register and
 * unregisterReceiver, which keep the receiver in state. The Int constructor allocates the range
 * buffer that setRange fills. Each method casts the slots to what its own variant stored, so
 * calling it on another variant throws ClassCastException.
 */
package app.ui.compose3

import android.content.Context
import android.content.IntentFilter
import android.view.MenuItem

abstract class ShellAdapterBase {
        val variant: Int
        var extra: Any? = null
        var state: Any? = null

        constructor(text: String, parameters: List<ac.o_2>) {
            this.variant = 1
            this.state = text
            this.extra = parameters
        }

        constructor(context: Context) {
            this.variant = 2
            this.state = context
        }

        constructor(variant: Int) {
            this.variant = variant
            // every variant but 4 keeps a two-slot range buffer
            if (variant != 4) {
                this.extra = IntArray(2)
            }
        }

        constructor(c: k.F_2) {
            this.variant = 3
            this.extra = c
        }

        /**
         * Only variant 1 has its own form; every other variant falls back to the default toString.
         */
        override fun toString(): String = when (variant) {
            1 -> {
                val list = this.extra as List<ac.o_2>
                var label = this.state as String
                if (!list.isEmpty()) {
                    var extra = 0
                    for (param in list) {
                        // Capacity counts each parameter's name and value plus three for the "; "
                        // and "=" separators: label text/html with charset=utf-8 reserves 9 + 15 =
                        // 24 chars and yields text/html; charset=utf-8.
                        extra += param.b.length + param.a.length + 3
                    }
                    val buf = StringBuilder(label.length + extra)
                    buf.append(label)
                    for (index in 0..list.lastIndex) {
                        val param = list[index]
                        buf.append("; ")
                        buf.append(param.a)
                        buf.append("=")
                        val value = param.b
                        // A value that ac.p.a accepts is written in the form ac.p.b gives it
                        // instead of as is.
                        if (ac.p.a(value)) {
                            buf.append(ac.p.b(value))
                        } else {
                            buf.append(value)
                        }
                    }
                    label = buf.toString()
                }
                label
            }
            else -> super.toString()
        }

        open fun register() {
            // Unregistering first means a repeat call never leaves the same receiver registered
            // twice.
            unregisterReceiver()
            val filter = createIntentFilter()
            // A filter with no actions leaves nothing registered, because the previous receiver
            // has already been removed.
            if (filter.countActions() == 0) return
            if (this.state as Wa.d_2? == null) {
                // The receiver is created once and reused by later register calls until
                // unregisterReceiver clears it.
                this.state = Wa.d_2(this, 7)
            }
            (this.extra as k.F_2).k_3.registerReceiver(this.state as Wa.d_2, filter)
        }

        open fun unregisterReceiver() {
            val receiver = this.state as Wa.d_2?
            if (receiver != null) {
                // A failure to unregister is ignored so that state is cleared either way.
                try {
                    (extra as k.F_2).k_3.unregisterReceiver(receiver)
                } catch (_: IllegalArgumentException) {
                    // receiver was not registered
                }
                this.state = null
            }
        }

        abstract val variantCount: Int
        abstract fun refresh()

        abstract fun computeOffsets(position: Int): IntArray?
        abstract fun computeBounds(visibility: Int): IntArray?

        open fun getText(): String = this.state as String?
            ?: throw UninitializedPropertyAccessException("lateinit property text has not been initialized")

        open fun setRange(resId: Int, visibility: Int): IntArray? {
            // Negative or equal values return null and leave the buffer untouched.
            if (resId < 0 || visibility < 0 || resId == visibility) return null
            val range = this.extra as IntArray
            range[0] = resId
            range[1] = visibility
            // The same array comes back on every call, so a caller that keeps it sees the next
            // setRange overwrite it.
            return range
        }

        abstract fun createIntentFilter(): IntentFilter

        open fun wrapMenuItem(item: MenuItem): MenuItem {
            // Only z1.a_2 items are wrapped; any other item comes back unchanged.
            if (item !is z1.a_2) return item
            val original = item
            if (this.extra as s.S_2<z1.a_2, MenuItem>? == null) {
                this.extra = s.S_2<z1.a_2, MenuItem>(0)
            }
            // The cache is keyed on the original item, so repeated calls return the same wrapper.
            val cached = (this.extra as s.S_2<z1.a_2, MenuItem>).get(original) as MenuItem?
            if (cached != null) return cached
            val wrapped = androidx.appcompat.view.menu.t_2(this.state as Context, original)
            (this.extra as s.S_2<z1.a_2, MenuItem>).put(original, wrapped)
            return wrapped
        }

        open fun findValue(name: String): String? {
            val list = this.extra as List<ac.o_2>
            // The first match wins; an empty list or no match returns null.
            for (index in 0..list.lastIndex) {
                val item = list[index]
                if (Me.w_2.d0(item.a, name)) return item.b
            }
            return null
        }
    }
