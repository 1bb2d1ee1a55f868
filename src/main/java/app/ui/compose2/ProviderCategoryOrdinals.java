/*
 * Builds a lookup once at class load that turns B2bProviderCategory ordinals into the case numbers
 * 1 and 2, for switches on that enum.
 */
package app.ui.compose2;

import app1001.common.domain.model.subscription.B2bProviderCategory;

public abstract class ProviderCategoryOrdinals {

    // Maps each category's ordinal to its switch case label; unknown categories stay 0.
    public static final int[] $SwitchMap$app1001$common$domain$model$subscription$B2bProviderCategory;

    static {
        int[] ordinals =
                new int[B2bProviderCategory.values().length];
        // Each entry has its own try, so a constant missing at run time leaves its slot 0 instead
        // of failing class init; VOUCHER, for example, maps to 2.
        try {
            ordinals[B2bProviderCategory.TELCO_ISP.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[B2bProviderCategory.VOUCHER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$app1001$common$domain$model$subscription$B2bProviderCategory = ordinals;
    }

}
