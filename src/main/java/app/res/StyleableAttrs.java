package app.res;

/**
 * Holds one public static array of thirteen integer attribute identifiers on an abstract holder
 * class.
 */
public abstract class StyleableAttrs {
    public static final int[] attrIds = {16843071, 16843072, 2130968727, 2130968728, 2130968729, 2130968731, 2130968732,
            2130968733, 2130968933, 2130968934, 2130968936, 2130968937, 2130968939};
}
