/*
 * Holds per-phase values for each g_2 key in a concurrent map. lookup returns null when either the
 * key or the phase is absent.
 */
package app.gate

import app.core.Phase
import gf.g_2
import java.util.concurrent.ConcurrentHashMap

class DescriptorCache(kind: Int) {
    val cache: ConcurrentHashMap<g_2, Map<Phase, Any>> = when (kind) {
        1 -> ConcurrentHashMap(16)
        else -> ConcurrentHashMap()
    }



    fun lookup(descriptor: g_2, phase: Phase): Any? {
        return cache[descriptor]?.get(phase)
    }

}
