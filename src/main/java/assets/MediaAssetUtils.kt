package assets

import app1001.common.domain.model.Channel
import app1001.common.domain.model.LiveStatus
import app1001.common.domain.model.MediaAsset

object MediaAssetUtils {
    /** A channel, or an asset the backend marks as a live event (active or not), streams live. */
    fun isLive(asset: MediaAsset): Boolean = asset is Channel || asset.liveStatus != LiveStatus.NONE
}
