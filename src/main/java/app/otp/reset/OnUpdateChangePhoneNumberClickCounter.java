/*
 * A stateless login action: all instances are equal, share one hash code and print with
 * isRest=false, so any instance can stand for the action.
 */
package app.otp.reset;

public final class OnUpdateChangePhoneNumberClickCounter implements LoginAction {

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnUpdateChangePhoneNumberClickCounter)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Boolean.hashCode(false);
    }

    public String toString() {
        return "OnUpdateChangePhoneNumberClickCounter(isRest=false)";
    }
}
