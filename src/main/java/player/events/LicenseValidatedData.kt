/*
 * Wraps a license payload as a player event. Equality, hash and toString delegate to that payload,
 * so the payload type's own equality decides whether two events match.
 */
package player.events

import com.bitmovin.player.api.event.data.LicenseData as LicensePayload
import com.bitmovin.player.api.event.PlayerEvent

class LicenseValidatedData(
    data: LicensePayload
) : PlayerEvent() {
    val data: LicensePayload = data

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LicenseValidatedData) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String = "LicenseValidated(data=$data)"
}
