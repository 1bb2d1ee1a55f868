/*
 * Built once at class initialization: a table indexed by ContentProviderType ordinal that gives
 * case 1 to 4 for OSN, YANGO, TOD and None. Any other constant stays 0.
 */
package app.action;

import app1001.common.domain.model.isp.ContentProviderType;

/**
 * Switch table from ContentProviderType ordinals to case numbers.
 */
public abstract class ContentProviderTypeMap {
    public static final int[] $SwitchMap$app1001$common$domain$model$isp$ContentProviderType;

    static {
        int[] table = new int[ContentProviderType.values().length];
        try {
            // Each entry has its own try, so a constant missing at run time skips only that slot
            // and leaves it 0.
            table[ContentProviderType.OSN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[ContentProviderType.YANGO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[ContentProviderType.TOD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            table[ContentProviderType.None.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app1001$common$domain$model$isp$ContentProviderType = table;
    }
}
