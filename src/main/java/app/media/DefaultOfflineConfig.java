/*
 * Holds one OfflineConfig, created once at class load, combining the download service's default
 * requirements with a tweaks config built with true.
 */
package app.media;

import com.bitmovin.player.api.offline.OfflineConfig;
import com.bitmovin.player.api.offline.OfflineTweaksConfig;
import com.bitmovin.player.offline.service.BitmovinDownloadService;

public abstract class DefaultOfflineConfig {

    public static final OfflineConfig defaultConfig = new OfflineConfig(3, 3,
            BitmovinDownloadService.DEFAULT_REQUIREMENTS, new OfflineTweaksConfig(true));
}
