/*
 * Holds one shared instance, created by the static initializer when the class loads.
 */
package members.scope;

public final class SingletonHolder {

    public static final SingletonHolder INSTANCE;

    static {
        INSTANCE = new SingletonHolder();
    }
}
