/*
 * Exposes one fixed, ordered list of six class references through a single shared object.
 */
package ads

import E7.i0_2
import E7.j0_2
import E7.k0_2
import kotlin.reflect.KClass

object AdEventTypes {

    val eventClasses: List<KClass<*>> = listOf(
        E7.X_2::class,
        E7.Z_2::class,
        E7.T_2::class,
        k0_2::class,
        j0_2::class,
        i0_2::class,
    )
}
