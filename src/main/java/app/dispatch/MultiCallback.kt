/*
 * Gathers many unrelated callbacks in one class. The kind given at construction chooses what c()
 * and createExtractors() do, while the other overrides behave the same for every kind. c() does
 * nothing when enabled is false. Kinds 13 and 17 to 21 first call bb.a_2.b with a class and skip
 * their work when it returns true, reporting any Throwable to bb.a_2.a with that same class.
 * createExtractors() returns a one-element array picked by kind.
 */
package app.dispatch

import C2.B_2
import C2.D_2
import C2.I_2
import C2.Q_2
import C2.v_2
import C2.y_2
import P2.f0_2

import android.graphics.Bitmap
import android.media.UnsupportedSchemeException

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.common.collect.ImmutableList

import java.io.IOException
import java.util.UUID

import org.json.JSONException

import timber.log.Timber

class MultiCallback(val kind: Int) :
    v_2, B_2, D1.d_2, F2.s_2, Y2.r_2, Wa.n_2, S2.v_2, OnSuccessListener<Void?>,
    OnFailureListener {

    /**
     * Any exception from constructing I_2 is caught, after which the method logs the uuid and
     * returns a y_2 instead of throwing, so callers get a D_2 either way.
     */
    override fun acquireExoMediaDrm(uuid: UUID): D_2 {
        try {
            return I_2(uuid)
        } catch (e: UnsupportedSchemeException) {
            Q_2(e)
        } catch (e: Exception) {
            Q_2(e)
        }
        q2.b_2.n("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.")
        return y_2()
    }

    override fun b(sourceFactory: D2.k_2, errorPolicy: N9.e_2, parserFactory: F2.r_2): F2.c_2 =
        F2.c_2(sourceFactory, errorPolicy, parserFactory)

    override fun c(enabled: Boolean) {
        when (kind) {
            // Kind 12 needs both enabled and Ha.F_2.b() to be true, and then registers three f0_2
            // instances, one per report type.
            12 -> {
                if (enabled && Ha.F_2.b()) {
                    Wa.q_2.a(f0_2(9), Wa.o_2.CrashReport)
                    Wa.q_2.a(f0_2(10), Wa.o_2.ErrorReport)
                    Wa.q_2.a(f0_2(11), Wa.o_2.AnrReport)
                }
            }

            13 -> {
                if (enabled) {
                    if (!bb.a_2.b(Ia.o_2::class.java)) {
                        try {
                            val observer = Ia.n_2()
                            // The observer is added to Wa.w_2.e before Wa.w_2.c() runs, so it is
                            // already in that collection during the call.
                            Wa.w_2.e.add(observer)
                            Wa.w_2.c()
                        } catch (t: Throwable) {
                            bb.a_2.a(Ia.o_2::class.java, t)
                        }
                    }
                }
            }

            14 -> {
                if (enabled) {
                    // Kinds 14 to 16 only set a flag, and nothing in this method clears it when
                    // enabled is false.
                    Ha.p.l_2 = true
                }
            }

            15 -> {
                if (enabled) {
                    Ha.p.m = true
                }
            }

            16 -> {
                if (enabled) {
                    Ha.p.n = true
                }
            }

            17 -> {
                if (enabled) {
                    if (!bb.a_2.b(Ja.a_2::class.java)) {
                        try {
                            // The inner catch absorbs every Exception from scheduling, so only
                            // Errors and other non-Exception Throwables reach the outer catch and
                            // bb.a_2.a.
                            try {
                                Ha.p.c().execute(Ia.c_2(4))
                            } catch (e: Exception) {
                                // failures to schedule are ignored
                            }
                        } catch (t: Throwable) {
                            bb.a_2.a(Ja.a_2::class.java, t)
                        }
                    }
                }
            }

            18 -> {
                if (enabled) {
                    if (!bb.a_2.b(Ta.b_2::class.java)) {
                        try {
                            // The flag is set before Ta.b_2.a.b() runs, and kind 20 keeps the same
                            // order for Na.b_2.
                            Ta.b_2.b = true
                            Ta.b_2.a.b()
                        } catch (t: Throwable) {
                            bb.a_2.a(Ta.b_2::class.java, t)
                        }
                    }
                }
            }

            19 -> {
                if (enabled) {
                    if (!bb.a_2.b(Ra.e_2::class.java)) {
                        try {
                            Wa.I_2.K(Ia.c_2(11))
                        } catch (t: Throwable) {
                            bb.a_2.a(Ra.e_2::class.java, t)
                        }
                    }
                }
            }

            20 -> {
                if (enabled) {
                    if (!bb.a_2.b(Na.b_2::class.java)) {
                        try {
                            Na.b_2.b = true
                            Na.b_2.a.a()
                        } catch (t: Throwable) {
                            bb.a_2.a(Na.b_2::class.java, t)
                        }
                    }
                }
            }

            21 -> {
                if (enabled) {
                    if (!bb.a_2.b(Oa.j_2::class.java)) {
                        try {
                            Oa.j_2.b.set(true)
                            Oa.j_2.a()
                        } catch (t: Throwable) {
                            bb.a_2.a(Oa.j_2::class.java, t)
                        }
                    }
                }
            }

            else -> {

                // Reached by every kind outside 12 to 21, including kinds 4 to 8 that matter only
                // to createExtractors. It builds a GET request for a path ending with Ha.p.b(),
                // logs it, then sends it with d().
                if (enabled) {
                    val behavior = Ha.B_2.APP_EVENTS

                    try {
                        val callback = Ha.u_2(1)

                        val request = Ha.w_2(null, "/cloudbridge_settings" + Ha.p.b(), null, Ha.A_2.GET, callback)

                        U1.q_2.v(behavior, "Ka.c", " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)

                        request.d()
                    } catch (e: JSONException) {
                        // A JSONException from building the request is logged under the same
                        // behavior and tag instead of being thrown.
                        U1.q_2.v(behavior, "Ka.c", " \n\nGraph Request Exception: \n=============\n%s\n\n ", a.a_2.P(e))
                    }
                }
            }
        }
    }

    override fun createExtractors(): Array<Y2.o_2> {
        return when (kind) {
            4 -> arrayOf<Y2.o_2>(F3.a_2())
            5 -> arrayOf<Y2.o_2>(F3.c_2())
            6 -> arrayOf<Y2.o_2>(F3.d_2(0))
            7 -> arrayOf<Y2.o_2>(F3.A_2())
            8 -> arrayOf<Y2.o_2>(F3.F_2(1, 1, v3.j_2.f0, q2.v_2(0L), C1.k_2(0, ImmutableList.of())))
            else -> arrayOf<Y2.o_2>(G3.d_2())
        }
    }

    /**
     * Returns false for every kind.
     */
    override fun d(): Boolean = false

    override fun onFailure(exception: Exception) {
        Ka.c_2.L("Failed to start SMS User Consent", exception)
    }

    override fun onSuccess(value: Void?) {
        Timber.d("SMS User Consent listening started")
    }

    override fun onTrackSelectionsInvalidated() {
        J2.i_2.m
    }

    override fun release() {}

    companion object {

        /**
         * Delegates to m0.f_2.g. An app.util3.D_2 becomes a G2.d_2 whose message names both sizes;
         * for example, an empty array with inputType 5 reads data.length = 0 and input length = 5.
         * An IOException is passed to G2.d_2 on its own.
         */
        fun decodeBitmap(inputType: Int, byte: ByteArray): Bitmap {
            try {
                return m0.f_2.g(inputType, byte)
            } catch (e: app.util3.D_2) {
                throw G2.d_2("Could not decode image data with BitmapFactory. (data.length = " + byte.size + ", input length = " + inputType + ")", e)
            } catch (e2: IOException) {
                throw G2.d_2(e2)
            }
        }
    }
}
