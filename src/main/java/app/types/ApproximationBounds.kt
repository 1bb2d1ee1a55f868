/*
 * Immutable pair holding a lower and an upper value of one type.
 */
package app.types

data class ApproximationBounds<T : Any?>(
    val lower: T,
    val upper: T
)
