/*
 * Holds one shared Lazy whose value a StateSupplier built with 25 produces on first access.
 */
package viewmodel;

import state.StateSupplier;

import kotlin.LazyKt;

import kotlin.Lazy;

public abstract class Defaults {
    public static final Lazy defaultState = LazyKt.lazy(new StateSupplier(25));
}
