/*
 * Gathers what a Cast load needs from the media item and the hosting activity (the CDN URL from
 * the current startup state, localized metadata, DRM and license data), builds a MediaInfo from
 * them, and hands it to the Cast delegate with the stored progress and an id/title pair.
 */
package app.cast.playback

import app.cast.CastContent
import app.cast.CastDelegate
import app.cast.MediaInfoFactory
import app.cast.buildCustomData
import app.player4.MediaMetadataFactory
import app1001.common.domain.model.Media
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import mobile.app.Mobile1001Activity

class CastLoadCoroutine(
    private val media: Media,
    private val activity: Mobile1001Activity,
    private val licenseUrl: String?,
    private val customData: String,
    private val castPlayer: CastDelegate,
) {

    suspend fun run() {
        // The media's stored progress in seconds is passed to loadMedia together with the
        // MediaInfo.
        val deviceCompleteness = media.progressInSeconds;
        val mediaAsset = media.asset;
        // Reads a snapshot of the config at call time, so a later config change does not affect a
        // load that is already being built.
        val cdn = activity.startupViewModel.mainActivityState.value.mikaConfig.cdn

        val mediaMetadata: MediaMetadata = MediaMetadataFactory.buildMediaMetadata(
            media,
            activity.stringResourceProvider
        )
        val mediaInfo: MediaInfo = MediaInfoFactory.createMediaInfo(
            mediaAsset,
            cdn.url,
            mediaMetadata,
            buildCustomData(
                media.asset.premiumContentType.isStarzplay(),
                media.asset.premiumContentType.isWide(),
                licenseUrl,
                customData,
                activity.drmConfiguration
            )
        )
        val castContent = CastContent(media.asset.id, media.asset.title)

        castPlayer.loadMedia(mediaInfo, deviceCompleteness, true, castContent)
    }
}
