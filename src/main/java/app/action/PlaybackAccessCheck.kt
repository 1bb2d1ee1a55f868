/*
 * Decides what happens when media is requested, after first activating a voucher and then fetching
 * the access level. A level that can play the content's premium type opens the player. A free
 * level hands off to a further playback check. Any other level stores a restriction type in the
 * activity state. A failed activation gets either offline handling or an error dialog.
 */
package app.action

import app.api.OpenPlayerEffect
import app1001.common.domain.model.Media
import app1001.common.domain.model.isp.RestrictionType
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.domain.model.subscription.isFree
import app1001.common.domain.model.subscription.canPlay
import app.cachedata.DisconnectedNetwork
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun MainViewModel.playbackAccessCheck(
    contentType: PremiumContentType,
    requestedMedia: Media,
    contentName: String
) {
    subscriptionActionRouter.activateVoucher().onSuccess {
        val accessLevel = fetchAccessLevel()
        when {
            // This is tested before isFree, so a free level that can still play this content type
            // opens the player directly.
            canPlay(accessLevel, contentType) -> {
                sendEffect(
                    OpenPlayerEffect(
                        media = requestedMedia,
                    )
                )
            }

            isFree(accessLevel) -> {
                checkPlaybackAccess(requestedMedia.asset, contentName)
            }

            else -> {
                mainActivityState.update { currentMainActivityState ->
                    currentMainActivityState.copy(
                        restrictionType = RestrictionType.valueFor(requestedMedia.asset.premiumContentType)
                    )
                }
            }
        }
    }.onFailure {
        // Only a disconnected network gets the offline handling; any other failure shows an error
        // dialog for the requested asset.
        if (connectivityManager.currentState(connectivityManager.connectivityManager) is DisconnectedNetwork) {
            handleDisconnected()
        } else {
            sendEvent(
                errorEvents,
                ErrorDialogEvent(
                    isNotAuthorised = false,
                    assetId = requestedMedia.asset.id,
                    asset = requestedMedia.asset
                )
            )
        }
        Timber.d(it)
    }
}
