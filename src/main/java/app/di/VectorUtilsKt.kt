/*
 * Top-level DoubleTriple helpers: copyVector returns a new triple with the same components, and
 * addVectors returns a new component-wise sum. Neither changes its inputs.
 */
package app.di

import orientation.DoubleTriple

internal val vrDefaults = VrDefaults(0)

internal fun DoubleTriple.copyVector(): DoubleTriple {
    val d = this.x
    val d2 = this.y
    val d3 = this.z
    return DoubleTriple(d, d2, d3)
}

internal fun DoubleTriple.addVectors(other: DoubleTriple): DoubleTriple {
    val d = this.x + other.x
    val d2 = this.y + other.y
    val d3 = this.z + other.z
    return DoubleTriple(d, d2, d3)
}
