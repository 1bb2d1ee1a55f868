/*
 * Pairs a supertype collection with a mutable default list, initialized on construction.
 */
package app.core

class SupertypeData(@JvmField val allSupertypes: Collection<*>) {
    @JvmField
    var defaultSupertypes: List<*> = La.i_2.R(Ce.l.d)
}
