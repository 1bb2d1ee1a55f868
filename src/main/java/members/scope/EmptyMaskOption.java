/*
 * Singleton mask option whose mask is zero, so it selects no bits.
 */
package members.scope;

public final class EmptyMaskOption extends MaskOption {

    public static final EmptyMaskOption INSTANCE = new EmptyMaskOption();

    @Override
    public final int mask() {
        return 0;
    }
}
