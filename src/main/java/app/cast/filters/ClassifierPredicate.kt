/*
 * Predicates on it.g0().g(), where null gives false: one accepts Q_2 or S_2, the other only an S_2
 * whose g_3() is a Q_2.
 */
package app.cast.filters

import Ae.g0_2
import Ld.Q_2
import Ld.S_2

val nestedClassCheck: (g0_2) -> Boolean =
    k@{
        val holder = it.g0().g() ?: return@k false

        holder is S_2 && holder.g_3() is Q_2
    }


val classOrAliasCheck: (g0_2) -> Boolean =
    k@{
        val holder = it.g0().g() ?: return@k false

        holder is Q_2 || holder is S_2
    }
