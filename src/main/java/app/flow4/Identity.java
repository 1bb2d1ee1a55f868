/*
 * Singleton Phase declaring nothing beyond its shared INSTANCE.
 */
package app.flow4;

public final class Identity implements Phase {
    public static final Identity INSTANCE = new Identity();
}
