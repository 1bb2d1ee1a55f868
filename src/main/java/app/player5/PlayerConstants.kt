/*
 * Holds a single compile-time constant, version, set to zero.
 */
package app.player5

object PlayerConstants {
    const val version = 0
}
