/*
 * Holds shared media constants: a one-entry MIME type list and regex patterns for "N%" values and
 * h:m:s times. It also derives a size limit from the bit rate fields of MediaLimits.
 */
package ad.model;

import java.util.List;

import app.init.AppInitScreenKt;
import text.RegexPattern;
import vast.model.MediaLimits;

public abstract class FfmpegUtils {
    public static final List<String> SUPPORTED_MIME_TYPES = AppInitScreenKt.listOf("video/x-flv");
    public static final RegexPattern PERCENT_PATTERN = new RegexPattern("(\\d+)%");
    public static final RegexPattern TIME_PATTERN = new RegexPattern("(\\d+):(\\d+):(\\d+)");

    /**
     * Prefers maxBitRate and falls back to peakBitRate, returning Long.MAX_VALUE when both are
     * null. For example, maxBitRate null and peakBitRate 800 gives 800.
     */
    public static final long getMaxSize(MediaLimits limits) {
        Integer maxSize = limits.maxBitRate;
        if (maxSize == null) {
            maxSize = limits.peakBitRate;
            if (maxSize == null) {
                return Long.MAX_VALUE;
            }
        }
        return maxSize.intValue();
    }
}
