/*
 * Empty base type shared by the Fraction and Time amount classes.
 */
package ad.tracking;

public abstract class Amount {
}
