/*
 * Immutable Amount holding a duration in seconds as a double, with value-based equality and
 * hashing.
 */
package ad.tracking;


public final class Time extends Amount {

    public final double second;

    public Time(double second) {
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Time)) return false;
        double other = ((Time) obj).second;
        // Double.compare makes NaN equal to itself and keeps 0.0 and -0.0 apart, consistent with
        // Double.hashCode.
        return Double.compare(this.second, other) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.second);
    }

    @Override
    public String toString() {
        return "Time(second=" + this.second + ')';
    }
}
