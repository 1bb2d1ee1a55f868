/*
 * Empty marker interface that declares no members for implementers to provide.
 */
package app.cast2;

public interface CastMarker {
}
