/*
 * Marker interface with no members; types opt in by implementing it.
 */
package app.subscription.details;

public interface TelecomsMarker {
}
