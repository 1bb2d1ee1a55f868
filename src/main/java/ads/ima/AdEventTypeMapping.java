/*
 * Builds a table, keyed by AdEventType ordinal, that gives AD_BREAK_READY label 1 and
 * AD_BREAK_FETCH_ERROR label 2 and leaves every other type at 0, which matches no case.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.AdEvent;

/** Ordinal lookup table for switch statements over ad break event types. */
public abstract class AdEventTypeMapping {
    public static final int[] $SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType;

    static {
        int[] is = new int[AdEvent.AdEventType.values().length];
        try {
            is[AdEvent.AdEventType.AD_BREAK_READY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.AD_BREAK_FETCH_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType = is;
    }
}
