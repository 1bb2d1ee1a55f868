/*
 * Phase subtype adding no members; Marker and Sentinel implement it.
 */
package app.flow4;

public interface MarkerSupertype extends Phase {
}
