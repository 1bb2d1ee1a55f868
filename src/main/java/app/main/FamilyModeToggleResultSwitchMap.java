/*
 * Maps family mode toggle results to case numbers for a switch: ACTIVATED 1, DEACTIVATED 2, FAILED
 * 3.
 */
package app.main;

import app1001.common.domain.model.safeMode.FamilyModeToggleResult;

public abstract class FamilyModeToggleResultSwitchMap {
    public static final int[] $SwitchMap$app1001$common$domain$model$safeMode$FamilyModeToggleResult;

    static {
        int[] mapping = new int[FamilyModeToggleResult.values().length];
        // A NoSuchFieldError is swallowed per constant, so a result absent at run time leaves its
        // slot 0 instead of breaking class setup.
        try {
            mapping[FamilyModeToggleResult.ACTIVATED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[FamilyModeToggleResult.DEACTIVATED.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[FamilyModeToggleResult.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$app1001$common$domain$model$safeMode$FamilyModeToggleResult = mapping;
    }
}
