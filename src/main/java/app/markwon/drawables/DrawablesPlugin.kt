/*
 * Plugin on Oc.a_2 that owns one DrawableScheduler and installs it through f. A text change is
 * detected by comparing the text's hash with one kept in a view tag. On a change, b calls c on
 * each of the view's drawables with a d_2 built from the view, a shared callback and the
 * drawable's bounds.
 */
package app.markwon.drawables

import E5.g_2

import P5.m_2

import Tc.h_2

import android.text.SpannableStringBuilder

import bd.b_2
import bd.d_2
import bd.f_2

import gh.n_2

import java.util.HashMap

import tv.app1001.android.R

class DrawablesPlugin(
    vfl: Ab.a_2,
    scope: g_2
) : Oc.a_2() {

    @JvmField
    val scheduler: DrawableScheduler

    init {
        scheduler = DrawableScheduler(vfl, scope)
    }

    override fun f(builder: Oc.b_2) {
        builder.b = scheduler
    }

    override fun d(textView: Fb.a_2, spannableStringBuilder: SpannableStringBuilder) {
        f_2.e(textView)
    }

    override fun b(textView: Fb.a_2) {
        val lastTextHashCode = textView.getTag(R.id.markwon_drawables_scheduler_last_text_hashcode) as Int?
        val textHashCode = textView.text.hashCode()
        // nothing to do while the text is the same as on the last call
        if (lastTextHashCode == null || lastTextHashCode != textHashCode) {
            // The hash is stored before the drawable lookup, so text without drawables is still
            // marked and is not searched again until it changes.
            textView.setTag(R.id.markwon_drawables_scheduler_last_text_hashcode, textHashCode)
            val obtainDrawables = f_2.b(textView) ?: return
            if (obtainDrawables.isEmpty()) {
                return
            }
            // The listener is kept as a view tag, so each view gets it added at most once, however
            // often its text changes.
            if (textView.getTag(R.id.markwon_drawables_scheduler) == null) {
                val listener = h_2(textView, 1)
                textView.addOnAttachStateChangeListener(listener)
                textView.setTag(R.id.markwon_drawables_scheduler, listener)
            }
            val callback = I1.b_2(textView, 9)
            for (d in obtainDrawables) {
                val drawable = d.b
                drawable.c(d_2(textView, callback, drawable.bounds))
            }
        }
    }

    override fun h(registry: Oc.d_2) {
        registry.c(n_2::class.java, Qc.a_2(10))
    }

    companion object {
        /**
         * One map shared by all plugin instances; DrawableScheduler adds entries to it and removes
         * them.
         */
        @JvmField
        val jobsByDrawable = HashMap<b_2, m_2>(2)
    }
}
