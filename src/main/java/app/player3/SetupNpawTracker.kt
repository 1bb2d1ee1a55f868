/*
 * A player state change that carries the activity for tracker setup, with equality and hashing
 * based only on that activity.
 */
package app.player3

class SetupNpawTracker(val activity: androidx.appcompat.app.AppCompatActivity) : PlayerStateChange {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SetupNpawTracker) {
            return false
        }
        return activity == other.activity
    }

    override fun hashCode(): Int {
        return activity.hashCode()
    }

    override fun toString(): String {
        return "SetupNpawTracker(activity=" + activity + ")"
    }
}
