/*
 * Serializable holder for one optional stylesheet URL, with equals, hashCode and toString based on
 * its value.
 */
package player.serializers

import kotlinx.serialization.Serializable

@Serializable
internal class RemoteControlConfigSurrogate {
    val receiverStylesheetUrl: String?
    constructor(i: Int, receiverStylesheetUrl: String?) {
        // A clear bit 1 means the key was absent, and the field becomes null instead of taking the
        // argument. With i = 1, the given URL is kept.
        if ((i and 1) == 0) {
            this.receiverStylesheetUrl = null
        } else {
            this.receiverStylesheetUrl = receiverStylesheetUrl
        }
    }

    override fun equals(other: Any?): Boolean {
        val b : Boolean

        if (this === other)  {
            b = true
        } else {
            if (other !is RemoteControlConfigSurrogate) {
                b = false
            } else {
                if (this.receiverStylesheetUrl != other.receiverStylesheetUrl) {
                    b = false
                } else {
                    b = true
                }
            }
        }
        return b
    }

    override fun hashCode(): Int {
        // A null URL hashes to 0 through Kotlin's nullable hashCode.
        return this.receiverStylesheetUrl.hashCode()
    }

    override fun toString(): String {
        return "RemoteControlConfigSurrogate(receiverStylesheetUrl=${this.receiverStylesheetUrl})"
    }
}
