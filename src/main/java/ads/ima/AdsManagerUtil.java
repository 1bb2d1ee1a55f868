/*
 * Tells whether an AdsManager reports an empty cue point list.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.AdsManager;

import java.util.List;

public abstract class AdsManagerUtil {
    public static final boolean hasNoCuePoints(AdsManager adsManager) {
        if (adsManager != null) {
            List adCuePoints = adsManager.getAdCuePoints();
            // A null manager or a null list gives false, so true means the list exists and holds
            // zero entries.
            if (adCuePoints != null && adCuePoints.size() == 0) {
                return true;
            }
        }

        return false;
    }
}
