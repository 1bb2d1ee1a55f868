/*
 * Stateless OtpEvent. All instances are equal and share one hash, and its text form always reports
 * isRest=false.
 */
package app.otp.validation;

public final class OnUpdateChangePhoneNumberClickCounter implements OtpEvent {

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof OnUpdateChangePhoneNumberClickCounter;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(false);
    }

    @Override
    public final String toString() {
        return "OnUpdateChangePhoneNumberClickCounter(isRest=false)";
    }
}
