/*
 * Adapts a parsed request into the wc.b_2 interface. Headers wrap the request's own header data,
 * and three values are built lazily by nc.m_2 on first read. The version, URI and method from the
 * request line are copied into a new a1.l when the object is constructed.
 */
package app.di2

import ac.J_2
import ac.r_2
import ac.z_2
import http.body.T_2
import io.ktor.utils.io.H_2

class HttpRequestContext(
    call: nc.a_2,
    input: H_2,
    private val request: T_2,
) : wc.b_2 {

    // Starts from a copy of the application's pipeline
    override val a: wc.a_2 = wc.a_2(call.a.o.h).apply {
        b.clear()
        // check throws IllegalStateException unless c is still 0 after b is cleared, so
        // c(call.a.h) below always runs from that state.
        check(c == 0)
        c(call.a.h)
    }

    override val b: mc.b_2 = call

    override val d: H_2 = input

    // Created eagerly; nothing reads it
    private val pendingValue = lazy(nc.m_2(this, 0))

    override val headers: r_2 = cc.c_2(request.a)

    /**
     * Like the other two lazy fields, it is built by nc.m_2 with its own index the first time
     * .value is read.
     */
    private val sourceValues = lazy(nc.m_2(this, 1))

    private val parameterValues = lazy(nc.m_2(this, 2))

    /**
     * The lazy result is cast, so a value of any other type throws ClassCastException here.
     */
    fun parameters(): ac.C_2 = parameterValues.value as ac.C_2

    override val c: a1.l = run {
        val version = request.e.toString()
        val uri = request.d.toString()
        request.a.b("Host")?.toString()
        val methodName = request.c.a
        // Known method names reuse the shared z_2 constants; any other name, such as a custom
        // verb, gets a fresh z_2.
        val method = when (methodName) {
            z_2.b.a -> z_2.b
            z_2.c.a -> z_2.c
            z_2.d.a -> z_2.d
            z_2.e.a -> z_2.e
            z_2.f.a -> z_2.f
            z_2.g.a -> z_2.g
            z_2.h.a -> z_2.h
            else -> z_2(methodName)
        }
        val point = a1.l()
        point.a = version
        point.b = uri
        point.c = method
        // Creates the scheme when it is not a known one
        val scheme = mf.m_2.g("http")
        if (J_2.d[scheme] == null) {
            J_2(scheme, 0)
        }
        point
    }
}
