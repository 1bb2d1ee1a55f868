/*
 * Fills, at class load, an int table sized by a_2.values(): slots 0, 2 and 1 get 1, 2 and 3, each
 * inside its own NoSuchFieldError catch.
 */
package offline.download;

public abstract class SourceTypeMapping {
    public static final int[] $SwitchMap$H8$a_2;

    static {
        int[] mapping = new int[a_2.values().length];
        try {
            a_2 value = a_2.None;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            a_2 value = a_2.None;
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            a_2 value = a_2.None;
            mapping[1] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$H8$a_2 = mapping;
    }
}
