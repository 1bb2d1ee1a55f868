/*
 * Immutable Amount holding a percentage as a double, with value-based equality.
 */
package ad.tracking;


public final class Fraction extends Amount {

    public final double percentage;

    public Fraction(double percentage) {
        this.percentage = percentage;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, matching
            // Double.hashCode below.
            return obj instanceof Fraction && Double.compare(this.percentage, ((Fraction) obj).percentage) == 0;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.percentage);
    }

    @Override
    public String toString() {
        return "Fraction(percentage=" + this.percentage + ')';
    }
}
