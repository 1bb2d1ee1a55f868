/*
 * Holds five integer attribute ids, in a fixed order, as one shared array.
 */
package app.theme;

public abstract class ThemeAttrIds {
    public static final int[] attrIds = {16843071, 16843072, 2130969068, 2130969069, 2130969426};
}
