/*
 * Lookup from ShowSubType ordinal to a small case number: TV_SHOW gives 1, SERIES gives 2, and all
 * others give 0. A constant missing at runtime leaves its slot at 0.
 */
package app.content.pipeline;

import app1001.common.domain.model.ShowSubType;

public abstract class ShowSubTypeSwitchMap {

    public static final int[] SHOW_SUB_TYPE_MAP;

    static {
        int[] iArr = new int[ShowSubType.values().length];
        try {
            iArr[ShowSubType.TV_SHOW.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[ShowSubType.SERIES.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        SHOW_SUB_TYPE_MAP = iArr;
    }
}
