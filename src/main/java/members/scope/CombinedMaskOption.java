/*
 * Singleton mask option whose mask is KindFilter.ALL_KINDS_MASK with the EXCLUDED_FIRST and
 * EXCLUDED_SECOND bits cleared, held in a static field.
 */
package members.scope;

public final class CombinedMaskOption extends MaskOption {

    public static final CombinedMaskOption INSTANCE = new CombinedMaskOption();

    @Override
    public final int mask() {
        return combinedMask;
    }

    // All kinds except the two excluded ones
    public static final int combinedMask =
            KindFilter.ALL_KINDS_MASK & ~(KindFilter.EXCLUDED_FIRST |
                    KindFilter.EXCLUDED_SECOND);
}
