/*
 * Builds three tables, one each for AdEvent.AdEventType, AdBreakStatus and ImaUiType, that turn a
 * constant's ordinal into a case label; any slot not written stays 0, which matches no case. The
 * event type table is keyed by ordinal(), while the other two write fixed slots. Each write sits
 * in its own try, so a NoSuchFieldError skips only that entry and the rest still fill.
 */
package ads.ima;

import ads.AdBreakStatus;

import android.os.Parcelable;

import com.bitmovin.player.api.advertising.ima.ImaUiType;
import com.google.ads.interactivemedia.v3.api.AdEvent;

/** Ordinal lookup tables for switch statements over ad event types, ad break states and IMA UI types. */
public abstract class AdEventMapping {
    public static final int[] $SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType;
    public static final int[] $SwitchMap$ads$AdBreakStatus;
    public static final int[] $SwitchMap$com$bitmovin$player$api$advertising$ima$ImaUiType;

    static {
        // Eighteen event types get labels 1 to 18, and any other type keeps 0. Example: a switch
        // reading this table at STARTED.ordinal() gets 6 and takes its sixth case.
        int[] is = new int[AdEvent.AdEventType.values().length];
        try {
            // Keyed by ordinal(), so each label follows its constant wherever the library places
            // it in the enum.
            is[AdEvent.AdEventType.LOADED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.CONTENT_RESUME_REQUESTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.AD_BREAK_READY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.AD_BREAK_FETCH_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.STARTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.COMPLETED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.SKIPPED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.CLICKED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.TAPPED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.RESUMED.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.PAUSED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.ICON_FALLBACK_IMAGE_CLOSED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.ALL_ADS_COMPLETED.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.MIDPOINT.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.FIRST_QUARTILE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.THIRD_QUARTILE.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEvent.AdEventType.LOG.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType = is;
        // The five writes below use fixed slots: ordinal 2 gets 1, 0 gets 2, 1 gets 3, 3 gets 4
        // and 4 gets 5, so AdBreakStatus needs at least five constants or a write throws an
        // uncaught ArrayIndexOutOfBoundsException.
        int[] is1 = new int[AdBreakStatus.values().length];
        try {
            // NOT_LOADED is read before each write; only a NoSuchFieldError from that read skips
            // the write.
            AdBreakStatus status = AdBreakStatus.NOT_LOADED;
            is1[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            AdBreakStatus status = AdBreakStatus.NOT_LOADED;
            is1[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            AdBreakStatus status = AdBreakStatus.NOT_LOADED;
            is1[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            AdBreakStatus status = AdBreakStatus.NOT_LOADED;
            is1[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            AdBreakStatus status = AdBreakStatus.NOT_LOADED;
            is1[4] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$ads$AdBreakStatus = is1;
        // ImaUiType ordinal 0 gets 1 and ordinal 1 gets 2; each write first reads
        // ImaUiType.CREATOR, and a NoSuchFieldError from that read skips it.
        int[] is2 = new int[ImaUiType.values().length];
        try {
            Parcelable.Creator<ImaUiType> creator = ImaUiType.CREATOR;
            is2[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Parcelable.Creator<ImaUiType> creator = ImaUiType.CREATOR;
            is2[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$bitmovin$player$api$advertising$ima$ImaUiType = is2;
    }
}
