/*
 * A flow event carrying the clicked media asset, printed as OnHowToWatchClicked.
 */
package app.action

import app1001.common.domain.model.MediaAsset

data class HowToWatchClickedEvent(val content: MediaAsset) : FlowEvent {
    override fun toString(): String = "OnHowToWatchClicked(content=$content)"
}
