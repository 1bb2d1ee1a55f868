/*
 * Second singleton MarkerSupertype, a separate instance from Marker.
 */
package app.flow4;

public final class Sentinel implements MarkerSupertype {
    public static final Sentinel INSTANCE = new Sentinel();
}
