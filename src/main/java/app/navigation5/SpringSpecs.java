/*
 * Shared SpringSpec and SpringConfig constants, so callers reuse single instances instead of
 * building their own. slowSpring and mediumSpring are built from identical arguments, 0.0 and
 * B_2.k.
 */
package app.navigation5;

import ac.B_2;

public abstract class SpringSpecs {
    public static final SpringSpec slowSpring = new SpringSpec(0.0d, B_2.k);
    public static final SpringSpec mediumSpring = new SpringSpec(0.0d, B_2.k);
    public static final SpringSpec fastSpring = new SpringSpec(0.02d, B_2.l_2);
    /**
     * Assigned in the static block below from the arguments (0, 6, 1.0).
     */
    public static final SpringConfig defaultConfig;

    static {
        new SpringSpec(0.01d, B_2.i);
        new SpringConfig(0, 6, 0.2d);
        defaultConfig = new SpringConfig(0, 6, 1.0d);
        new SpringConfig(0, 6, -1.0d);
        new SpringConfig(1, 2, 1.0d);
        new SpringConfig(1, 2, 0.5d);
    }
}
