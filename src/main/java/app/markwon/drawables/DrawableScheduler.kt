/*
 * Extends f_2 with hooks keyed by a b_2 drawable. c builds a request from drawable.a with a
 * listener, starts it as a job through J_2.f on the loader held in scope, and records the job in
 * DrawablesPlugin.jobsByDrawable. a later removes that entry and cancels the job if it is still
 * active, while d does nothing.
 */
package app.markwon.drawables

import E5.g_2
import E5.o_2

import N.q_2

import P5.h_2
import P5.i_2
import P5.m_2

import Re.J_2

import bd.b_2
import bd.f_2

import java.util.concurrent.atomic.AtomicBoolean

class DrawableScheduler(
    @JvmField val host: Ab.a_2,
    @JvmField val scope: g_2
) : f_2() {

    override fun c(drawable: b_2) {
        val scheduled = AtomicBoolean(false)
        val listener = q_2()
        listener.a = drawable
        listener.b = scheduled
        val appContext = host.a_4
        val actionViewIcon = h_2(appContext)
        actionViewIcon.c = drawable.a
        val targetBuilder = i_2.a(actionViewIcon.a())
        targetBuilder.d = listener
        targetBuilder.s = null
        targetBuilder.t = null
        targetBuilder.u = null
        val request = targetBuilder.a()
        val loader = scope as o_2
        val block = E5.i_2(loader, request, null)
        val job = J_2.f(loader.f, null, block, 3)
        val vrRendererHolder = m_2(job)
        // only remembered while the flag has not been set yet
        if (!scheduled.get()) {
            scheduled.set(true)
            DrawablesPlugin.jobsByDrawable[drawable] = vrRendererHolder
        }
    }

    override fun d(drawable: b_2) {
    }

    override fun a(drawable: b_2) {
        // Removing before cancelling means a repeated call for the same drawable finds no entry
        // and does nothing.
        val disposable = DrawablesPlugin.jobsByDrawable.remove(drawable)
        if (disposable != null) {
            val job = disposable.a
            if (job.isActive) {
                job.cancel(null)
            }
        }
    }
}
