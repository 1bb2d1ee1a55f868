/*
 * Builds a lookup table from ContentDetailsTabType ordinals to case numbers (TRAILER_AND_MORE 1,
 * TRAILER 2, EPISODES 3), numbered in a different order from EpisodesTabSwitchMap. Ordinals that
 * are not set stay 0. A NoSuchFieldError for a constant missing at run time is swallowed, leaving
 * that slot 0.
 */
package app.contentdetail.show;

import app1001.common.domain.model.ContentDetailsTabType;

public abstract class TabTypeMappings {
    public static final int[] $SwitchMap$app1001$common$domain$model$ContentDetailsTabType;

    static {
        // Sized by the enum's current constant count, so every ordinal indexes in range.
        int[] is = new int[ContentDetailsTabType.values().length];
        try {
            is[ContentDetailsTabType.TRAILER_AND_MORE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[ContentDetailsTabType.TRAILER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[ContentDetailsTabType.EPISODES.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app1001$common$domain$model$ContentDetailsTabType = is;
    }
}
