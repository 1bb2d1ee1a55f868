/*
 * Keeps the stop handler's pending source matched to the receiver's current queue item, looking it
 * up again whenever the item id is assigned or the mapper reports a changed mapping.
 */
package app.cast2

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import kotlin.properties.Delegates

class CastItemTracker(
    private val castSourcesMapper: BitmovinAdsConfig,
    private val castSourcesManager: CastStopHandler,
) : AdsBindings {

    /**
     * The callback runs on every assignment, even when the id is unchanged.
     */
    private var currentItemId: Int? by Delegates.observable<Int?>(null) { _, _, _ -> onMappingChanged() }
    var attached: Boolean = false

    init {
        castSourcesMapper.mappingChangedListener = ::onMappingChanged
    }

    private fun onMappingChanged() {
        castSourcesManager.pendingSource = castSourcesMapper.getSource(currentItemId)
    }

    override fun updateCurrentItemId(client: RemoteMediaClient?) {
        currentItemId = client?.mediaStatus?.currentItemId
    }
}
