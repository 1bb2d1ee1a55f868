/*
 * Holds one shared instance and has no state or behaviour.
 */
package app.splash;

public final class NoOp {
    public static final NoOp instance = new NoOp();
}
