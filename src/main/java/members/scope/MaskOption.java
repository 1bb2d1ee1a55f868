/*
 * Base for options that supply an int mask; toString gives the simple class name.
 */
package members.scope;

public abstract class MaskOption {


    public abstract int mask();

    @Override
    public final String toString() {
        return getClass().getSimpleName();
    }
}
