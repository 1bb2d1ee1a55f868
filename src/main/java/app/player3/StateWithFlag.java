/*
 * A base class for state objects that each carry one boolean, set once at construction.
 */
package app.player3;

public abstract class StateWithFlag {
    public final boolean flag;

    public StateWithFlag(boolean flag) {
        this.flag = flag;
    }
}
