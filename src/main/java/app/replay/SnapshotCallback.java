/*
 * Declares no methods; it serves only as a type.
 */
package app.replay;

public interface SnapshotCallback {
}
