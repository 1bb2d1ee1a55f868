/*
 * An action that carries a source id and an optional period uid, with equality, hashing and text
 * all based on these two fields. Two instances holding the same pair are equal and produce the
 * same hash.
 */
package app.player.actions

import app.player.tracks.EpisodeGroup as PeriodUid

class SetActivePeriodIdAction(override val sourceId: String, val periodUid: PeriodUid?) : SetVolumeAction() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SetActivePeriodIdAction) {
            return false
        }
        if (sourceId != other.sourceId) {
            return false
        }
        if (periodUid != other.periodUid) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = sourceId.hashCode() * 31
        // A null periodUid contributes 0, so the hash becomes sourceId.hashCode() * 31.
        return result + (periodUid?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "SetActivePeriodId(sourceId=" + sourceId + ", periodUid=" + periodUid + ")"
    }
}
