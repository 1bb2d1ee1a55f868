/*
 * Holds one shared Lazy value, produced by ValueInitializer(20) on first access.
 */
package app.analytics2;

import app.core.Lazy;

import app.init.ValueInitializer;

import app.lazy.LazyKt;

public abstract class ComponentRegistry {
    public static final Lazy registry = LazyKt.lazy(new ValueInitializer(20));
}
