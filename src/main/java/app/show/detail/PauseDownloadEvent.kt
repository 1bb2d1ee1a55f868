/*
 * Screen event carrying a media asset, printed as PauseDownload(asset=...).
 */
package app.show.detail

import app1001.common.domain.model.MediaAsset

data class PauseDownloadEvent(
    val asset: MediaAsset
) : ScreenEvent {
    override fun toString(): String {
        return "PauseDownload(asset=" + this.asset + ")"
    }
}
