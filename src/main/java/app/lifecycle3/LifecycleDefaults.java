/*
 * Exposes the shared CurrentTimeMillisFunction instance as a default.
 */
package app.lifecycle3;

public abstract class LifecycleDefaults {
    public static final CurrentTimeMillisFunction DEFAULT = CurrentTimeMillisFunction.INSTANCE;
}
