/*
 * Singleton DependencyCreator declaring nothing beyond its shared INSTANCE.
 */
package app.flow4;

public final class Terminator implements DependencyCreator {
    public static final Terminator INSTANCE = new Terminator();
}
