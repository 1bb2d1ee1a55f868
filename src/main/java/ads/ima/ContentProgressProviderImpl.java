/*
 * Content progress provider for IMA that returns a new VideoProgressUpdate built from the fixed
 * values 0 and 100 on every call, independent of actual playback.
 */
package ads.ima;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public final class ContentProgressProviderImpl implements ContentProgressProvider {
    @Override
    public VideoProgressUpdate getContentProgress() {
        return new VideoProgressUpdate(0L, 100L);
    }
}
