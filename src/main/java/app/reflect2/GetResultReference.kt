/*
 * A function value that calls g_3 on a given k_2 and returns its result.
 */
package app.reflect2

import Ld.k_2

val GetResultReference: (k_2) -> Any? = { it.g_3() }
