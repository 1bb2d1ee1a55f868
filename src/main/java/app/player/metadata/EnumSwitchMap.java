/*
 * Filled once when the class loads: the array has one slot per Category value, ordinals 0, 1 and 2
 * get labels 1, 2 and 3, and other ordinals stay 0.
 */
package app.player.metadata;

import app.model.Category;

public abstract class EnumSwitchMap {
    // Maps Category ordinals to switch case labels.
    public static final int[] $SwitchMap$u7$a_2;

    static {
        int[] map = new int[Category.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$u7$a_2 = map;
    }
}
