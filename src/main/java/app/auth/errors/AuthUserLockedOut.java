/*
 * Lock-out error that carries a duration used to fill in the authUserLockedOutWithDuration
 * message.
 */
package app.auth.errors;

import kotlin.Pair;
import tv.app1001.android.R;

public final class AuthUserLockedOut extends AuthError {
    public final int duration;

    public AuthUserLockedOut(int duration) {
        super(R.string.authUserLockedOutWithDuration);
        this.duration = duration;
    }

    /**
     * Supplies the duration as the only format argument, e.g. a duration of 15 gives the pair
     * (authUserLockedOutWithDuration, [15]).
     */
    public Pair toResource() {
        return new Pair(Integer.valueOf(this.messageResId), new Object[]{Integer.valueOf(this.duration)});
    }

    /**
     * Unlike the other errors here, equality and hash follow the duration, so lock-outs of 5 and
     * 10 are different values.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof AuthUserLockedOut) && this.duration == ((AuthUserLockedOut) obj).duration;
    }

    public int hashCode() {
        return Integer.hashCode(this.duration);
    }

    public String toString() {
        return "UserLockedOut(duration=" + this.duration + ")";
    }
}
