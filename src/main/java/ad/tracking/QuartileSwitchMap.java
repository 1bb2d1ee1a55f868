/*
 * Maps each Quartile ordinal 0 to 3 to switch labels 1 to 4 at class load; each write first reads
 * Quartile.First, and if that field cannot be linked the slot keeps 0, which a switch treats as
 * its default.
 */
package ad.tracking;

// Ordinal lookup table for switches over Quartile.
public abstract class QuartileSwitchMap {

    public static final int[] quartileCases;

    static {
        int[] cases = new int[Quartile.values().length];
        try {
            Quartile quartile = Quartile.First;
            cases[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            Quartile quartile = Quartile.First;
            cases[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            Quartile quartile = Quartile.First;
            cases[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            Quartile quartile = Quartile.First;
            cases[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        quartileCases = cases;
    }
}
