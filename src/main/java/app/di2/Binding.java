/*
 * Holds a Component, a ChildComponent and an int index, all fixed at construction.
 */
package app.di2;

public final class Binding {
    public final int index;
    public final Component component;
    public final ChildComponent childComponent;

    public Binding(Component component, ChildComponent childComponent, int i) {
        this.index = i;
        this.component = component;
        this.childComponent = childComponent;
    }
}
