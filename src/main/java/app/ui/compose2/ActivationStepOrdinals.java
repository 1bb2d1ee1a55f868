/*
 * Builds a lookup once at class load that turns TelecomsActivationStep ordinals into the case
 * numbers 1 to 3, for switches on that enum.
 */
package app.ui.compose2;

import app1001.common.domain.model.telecoms.TelecomsActivationStep;

public abstract class ActivationStepOrdinals {

    // Maps each step's ordinal to its switch case label; unknown steps stay 0.
    public static final int[] $SwitchMap$app1001$common$domain$model$telecoms$TelecomsActivationStep;

    static {
        int[] ordinals =
                new int[TelecomsActivationStep.values().length];
        // Each entry sits in its own try, so a constant missing at run time leaves its slot 0
        // instead of failing class init; SUCCESS, for example, maps to 3.
        try {
            ordinals[TelecomsActivationStep.ELIGIBILITY_OFFER.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[TelecomsActivationStep.OTP_VERIFICATION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[TelecomsActivationStep.SUCCESS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app1001$common$domain$model$telecoms$TelecomsActivationStep = ordinals;
    }

}
