/*
 * Builds two int tables at class load, indexed by enum ordinal, whose values serve as switch
 * labels in IndexedSubscriber when it maps player ErrorCategory and ErrorCode values to a
 * LinearErrorCode. Each table is sized from the enum's values().length, so any ordinal not written
 * below keeps the default 0 and falls to the switch's default branch. Every write sits in its own
 * try block that first reads the enum's Companion field; if that field cannot be linked at
 * runtime, only that one slot is skipped.
 */
package ad.tracking;

import errors.ErrorCategory;
import errors.ErrorCategoryCompanion;
import errors.ErrorCode;
import errors.ErrorCodeCompanion;

// Ordinal lookup tables for switches over ErrorCategory and ErrorCode.
public abstract class ErrorMappingSwitchMaps {

    /**
     * Category ordinals 0, 1, 2, 5, 6, 7 and 3 get labels 1 to 7, which IndexedSubscriber maps to
     * GeneralLinearError; ordinals 8 and 9 get 8 and 9 (UnsupportedMediaFileLinearError); ordinal
     * 4 gets 10 (UndefinedError).
     */
    public static final int[] errorCategoryCases;
    /**
     * Code ordinals 0, 7, 8, 9, 11, 10, 12, 2, 6, 3 and 1 get labels 1 to 11, all
     * GeneralLinearError in IndexedSubscriber; ordinal 4 gets 12 (TimeoutLinearError) and ordinal
     * 5 gets 13, the case that checks for an HTTP 404.
     */
    public static final int[] errorCodeCases;

    static {
        int[] categoryCases = new int[ErrorCategory.values().length];
        try {
            ErrorCategoryCompanion companion = ErrorCategory.Companion;
            // Reading Companion is the step that can raise NoSuchFieldError; the local itself is
            // never used afterwards.
            categoryCases[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCategoryCompanion companion = ErrorCategory.Companion;
            categoryCases[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCategoryCompanion companion = ErrorCategory.Companion;
            categoryCases[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCategoryCompanion companion = ErrorCategory.Companion;
            categoryCases[5] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCategoryCompanion companion = ErrorCategory.Companion;
            categoryCases[6] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCategoryCompanion companion = ErrorCategory.Companion;
            categoryCases[7] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCategoryCompanion companion = ErrorCategory.Companion;
            categoryCases[3] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCategoryCompanion companion = ErrorCategory.Companion;
            categoryCases[8] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCategoryCompanion companion = ErrorCategory.Companion;
            categoryCases[9] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCategoryCompanion companion = ErrorCategory.Companion;
            categoryCases[4] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        // The local array is published to the static field only after every slot has been written.
        errorCategoryCases = categoryCases;

        int[] codeCases = new int[ErrorCode.values().length];
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[7] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[8] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[9] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[11] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[10] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[12] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[2] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[6] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[3] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[1] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[4] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ErrorCodeCompanion companion = ErrorCode.Companion;
            codeCases[5] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        errorCodeCases = codeCases;
    }
}
