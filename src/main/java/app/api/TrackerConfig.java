/*
 * Declares one accessor that returns a configuration's label string.
 */
package app.api;

public interface TrackerConfig {
    String label();
}
