/*
 * Shared collaborators and state for the playlist fetch and parse steps.
 */
package app.hls

import android.net.Uri
import app.playback3.AttributeParser
import app.playback3.ContextHolder
import viewmodel.LayoutHolder as CoroutineScopeHolder
import deficiencies.DeficiencyEventPublisher
import media.thumbnail.AssetLoaderContext

internal class ImageLoaderContext(
    val coroutineScope: CoroutineScopeHolder,
    val loader: AssetLoaderContext,
    val deficiencyService: DeficiencyEventPublisher,
    val hlsManifestParser: AttributeParser,
    val deviceInformationProvider: ContextHolder
) {
    /**
     * Epoch milliseconds of the first program date time seen for each base URI, which
     * PlaylistParser uses as its time origin.
     */
    val programDateTimes = mutableMapOf<Uri, Long>()
}
