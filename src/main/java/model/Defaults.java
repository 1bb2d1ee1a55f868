/*
 * Extends Instances and exposes the shared Singletons.instance as a constant.
 */
package model;

public interface Defaults extends Instances {
    public static final Singletons values = Singletons.instance;
}
