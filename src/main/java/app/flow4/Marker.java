/*
 * Singleton MarkerSupertype declaring nothing beyond its shared INSTANCE.
 */
package app.flow4;

public final class Marker implements MarkerSupertype {
    public static final Marker INSTANCE = new Marker();
}
