/*
 * Turns a ComponentContext into a Component that holds the resulting bindings.
 */
package app.di2;

import app.context.ComponentContext;

public interface ComponentCreator {

    Component create(ComponentContext componentContext);
}
