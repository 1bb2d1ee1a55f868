/*
 * Holds read-only lists of KClass references to source event types, split into source, single,
 * player and error groups, mirroring the player configuration. Only the lists are exposed, and no
 * class appears in more than one group.
 */
package app.logging.event

import E7.A0_2
import E7.B0_2
import E7.D0_2
import E7.E0_2
import E7.F0_2
import E7.G0_2
import E7.H0_2
import E7.I0_2
import E7.J0
import E7.K0_2
import E7.L0_2
import E7.M0_2
import E7.N0_2
import E7.O0_2
import E7.P0_2
import E7.T0_2
import E7.U0_2
import E7.V0_2
import E7.W0_2
import E7.X0_2
import E7.Y0_2
import E7.Z0_2
import E7.a1_2
import E7.b1
import E7.c1_2
import E7.d1_2
import E7.x0_2
import E7.y0_2
import E7.z0_2

/** Groups of source event classes used by event logging. */
data object SourceLoggingEventConfig {

    /**
     * A single entry, kept as a list like the other groups.
     */
    val sourceEventTypes = listOf(
        K0_2::class,
    )

    val sourceSingleEventTypes = listOf(
        d1_2::class,
    )

    /**
     * The main group, 26 entries, in listOf order.
     */
    val sourcePlayerEventTypes = listOf(
        x0_2::class,
        y0_2::class,
        z0_2::class,
        A0_2::class,
        B0_2::class,
        D0_2::class,
        E0_2::class,
        F0_2::class,
        G0_2::class,
        I0_2::class,
        J0::class,
        L0_2::class,
        M0_2::class,
        N0_2::class,
        O0_2::class,
        P0_2::class,
        T0_2::class,
        U0_2::class,
        V0_2::class,
        W0_2::class,
        X0_2::class,
        Y0_2::class,
        Z0_2::class,
        a1_2::class,
        b1::class,
        c1_2::class,
    )

    /**
     * One entry, absent from sourcePlayerEventTypes.
     */
    val sourceErrorEventTypes = listOf(
        H0_2::class,
    )
}
