/*
 * Shared instances supply an optional string id; only UUID_SOURCE returns a value, a fresh random
 * UUID on each call.
 */
package app.compose

import java.util.UUID

class UuidProvider private constructor(private val kind: Int) : () -> String? {
    override fun invoke(): String? = when (kind) {
        0 -> UUID.randomUUID().toString()
        else -> null   // kinds 1 and 2 both return null
    }
    companion object {
        val UUID_SOURCE = UuidProvider(0)
        val NULL_SOURCE = UuidProvider(1)
        val EMPTY_SOURCE = UuidProvider(2)
    }
}
