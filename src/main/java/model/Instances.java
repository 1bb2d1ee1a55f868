/*
 * Exposes one shared AdPlayerOwner constant, fetched from Singletons when this interface
 * initializes.
 */
package model;

public interface Instances {
    public static final AdPlayerOwner holder = defaultHolder();

    static AdPlayerOwner defaultHolder() {
        // Reading Defaults.values initializes Defaults first, and getClass throws
        // NullPointerException if that value is null.
        Defaults.values.getClass();
        return Singletons.defaultNode;
    }
}
