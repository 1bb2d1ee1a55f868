/*
 * Exposes one shared UiAction built once with the value 63.
 */
package app.controls;

import app.ui3.UiAction;

public abstract class UiDefaults {
    public static final UiAction defaults = new UiAction(63);
}
