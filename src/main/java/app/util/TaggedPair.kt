/*
 * Holds two nullable strings whose equality, hashing and text form depend on a kind fixed at
 * construction.
 */
package app.util

import androidx.core.util.Pair as ValuePair

class TaggedPair {
    var first: String? = null
    var second: String? = null
    val kind: Int

    constructor() {
        this.kind = 3
        this.first = null
        this.second = null
    }

    constructor(first: String?, data: String) {
        this.kind = 4
        this.first = first
        this.second = data
    }

    constructor(first: String?, second: String?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    override fun equals(other: Any?): Boolean =
        when (this.kind) {
            // Kind 3 equals only an androidx Pair with equal parts; other kinds compare by
            // identity.
            3 -> other is ValuePair<*, *> && other.first == this.first && other.second == this.second
            else -> super.equals(other)
        }

    override fun hashCode(): Int =
        when (this.kind) {
            // A null part hashes to 0, so two null parts give 0.
            3 -> this.first.hashCode() xor this.second.hashCode()
            else -> super.hashCode()
        }

    override fun toString(): String =
        when (this.kind) {
            // Kind 0 prints as "a, b" and kind 3 as "Pair{a b}"; other kinds use the default text.
            0 -> "${this.first}, ${this.second}"
            3 -> "Pair{${this.first} ${this.second}}"
            else -> super.toString()
        }
}
