/*
 * Contract with one query reporting whether the implementer is currently visible.
 */
package app.ui3;

public interface Hideable {
    boolean isVisible();
}
