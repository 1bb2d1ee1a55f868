/*
 * A player state change that carries a Context and an auth token for cast setup and compares by
 * value on both fields.
 */
package app.player3

import android.content.Context

class SetupCastCustomData(val context: Context, val brightcoveAuthToken: String) : PlayerStateChange {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SetupCastCustomData) {
            return false
        }
        return context == other.context && brightcoveAuthToken == other.brightcoveAuthToken
    }

    override fun hashCode(): Int {
        // Combines the hashes of both fields, so equal instances, which share context and token,
        // hash equally.
        return brightcoveAuthToken.hashCode() + (context.hashCode() * 31)
    }

    override fun toString(): String {
        return "SetupCastCustomData(context=" + context + ", brightcoveAuthToken=" + brightcoveAuthToken + ")"
    }
}
