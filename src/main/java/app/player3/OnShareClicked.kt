/*
 * A player state change that carries the Context for a share action and compares by value on that
 * context.
 */
package app.player3

import android.content.Context

class OnShareClicked(val context: Context) : PlayerStateChange {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OnShareClicked) {
            return false
        }
        return context == other.context
    }

    override fun hashCode(): Int {
        // Hashes only the context, so that equal instances hash equally.
        return context.hashCode()
    }

    override fun toString(): String {
        return "OnShareClicked(context=" + context + ")"
    }
}
