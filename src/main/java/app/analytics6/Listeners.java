/*
 * Contract for adding and removing listeners of any type.
 */
package app.analytics6;

public interface Listeners {
    void unregister(Object listener);

    void register(Object listener);
}
