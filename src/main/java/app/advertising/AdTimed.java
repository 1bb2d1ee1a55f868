/*
 * Root timing contract: one offset, boxed as Double so it can be null.
 */
package app.advertising;

public interface AdTimed {
    Double getOffset();
}
