/*
 * Table from ErrorCategory ordinal to switch label, built at class load; only ordinals 1 and 2 are
 * written, as labels 1 and 2.
 */
package app.media;

import errors.ErrorCategory;
import errors.ErrorCategoryCompanion;

// Ordinal lookup table for switches over ErrorCategory.
public abstract class ErrorCategorySwitchMap {

    public static final int[] errorCategoryCases;

    static {
        // Every other ordinal stays 0, so a switch over it falls to its default branch.
        int[] categoryCases = new int[ErrorCategory.values().length];
        try {
            ErrorCategoryCompanion companion = ErrorCategory.Companion;
            categoryCases[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCategoryCompanion companion = ErrorCategory.Companion;
            categoryCases[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        errorCategoryCases = categoryCases;
    }
}
