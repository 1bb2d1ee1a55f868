/*
 * Builds a table sized by ListContent.values() that maps slot 0 to 1 and slot 1 to 2, leaving
 * other slots at 0. Each write is guarded against NoSuchFieldError, and the enum needs at least
 * two constants.
 */
package deficiencies;

public abstract class GeneralSwitchMappings {
    public static final int[] $SwitchMap$deficiencies$ListContent;

    static {
        int[] mapping = new int[ListContent.values().length];
        try {
            ListContent general = ListContent.General;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ListContent general = ListContent.General;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$deficiencies$ListContent = mapping;
    }
}
