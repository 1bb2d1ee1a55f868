/*
 * Holds read-only lists of KClass references to player event types, split into general, single,
 * player and error groups. The object only exposes these lists; how each group is handled is
 * decided by the code that reads them. As a data object it has a single instance, so every reader
 * sees the same lists. No class appears in more than one of the four groups.
 */
package app.logging.event

import E7.A_2
import E7.B_2
import E7.C_2
import E7.E_2
import E7.F_2
import E7.G_2
import E7.H_2
import E7.M_2
import E7.N_2
import E7.O_2
import E7.P_2
import E7.Q_2
import E7.S_2
import E7.T_2
import E7.X_2
import E7.Y_2
import E7.Z_2
import E7.a0_2
import E7.b0_2
import E7.c0_2
import E7.d_2
import E7.e0_2
import E7.e_2
import E7.f0_2
import E7.f_2
import E7.g0_2
import E7.g_2
import E7.h0_2
import E7.h_2
import E7.i0_2
import E7.i_2
import E7.j0_2
import E7.j_2
import E7.k0_2
import E7.k_2
import E7.l
import E7.l0_2
import E7.m0_2
import E7.m_2
import E7.n0_2
import E7.n_2
import E7.o0_2
import E7.o_2
import E7.p
import E7.p0_2
import E7.q0_2
import E7.q_2
import E7.r0_2
import E7.r_2
import E7.s0_2
import E7.t0_2
import E7.v_2
import E7.w_2
import E7.x_2
import E7.y_2
import E7.z_2

/** Groups of player event classes used by event logging. */
data object PlayerLoggingEventConfig {

    /**
     * A one-element group, read through the same List type as the larger groups.
     */
    val generalEventTypes = listOf(
        G_2::class,
    )

    /**
     * One entry, also absent from every other group here.
     */
    val singleEventTypes = listOf(
        t0_2::class,
    )

    /**
     * The largest group, 51 entries, kept in listOf order; to place another event class in a
     * group, import it above and append it to that list.
     */
    val playerEventTypes = listOf(
        d_2::class,
        f_2::class,
        e_2::class,
        g_2::class,
        h_2::class,
        i_2::class,
        j_2::class,
        k_2::class,
        l::class,
        m_2::class,
        n_2::class,
        o_2::class,
        p::class,
        q_2::class,
        r_2::class,
        v_2::class,
        w_2::class,
        x_2::class,
        z_2::class,
        A_2::class,
        B_2::class,
        C_2::class,
        E_2::class,
        F_2::class,
        M_2::class,
        N_2::class,
        O_2::class,
        P_2::class,
        Q_2::class,
        S_2::class,
        T_2::class,
        Y_2::class,
        X_2::class,
        Z_2::class,
        a0_2::class,
        b0_2::class,
        c0_2::class,
        e0_2::class,
        f0_2::class,
        g0_2::class,
        h0_2::class,
        i0_2::class,
        j0_2::class,
        l0_2::class,
        m0_2::class,
        n0_2::class,
        o0_2::class,
        p0_2::class,
        q0_2::class,
        r0_2::class,
        s0_2::class,
    )

    /**
     * Three entries, none of which also appears in playerEventTypes.
     */
    val errorEventTypes = listOf(
        y_2::class,
        H_2::class,
        k0_2::class,
    )
}
