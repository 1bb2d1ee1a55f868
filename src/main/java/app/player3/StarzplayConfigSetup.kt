/*
 * run fetches the stream URL through sourceRepository, then resolves a token through
 * streamResolver. It ends by setting statusFlow to an error or geo-block status, or, on success,
 * to the cue-point result once token and URL are in uiState; a cancelled fetch sets no status.
 */
package app.player3

import app.api.PlayerViewState
import diagnostics.DateTimeUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Sets up a Starzplay stream: fetches the stream URL and the authorization token,
 * stores them in the player UI state and moves the player to the matching status,
 * or to an error status when one of them is missing.
 */
class StarzplayConfigSetup(
    private val playerHolder: BaseBitmovinPlayer,
    private val initialState: PlayerViewState,
    private val debugEnabled: Boolean
) {
    suspend fun run() {
        val media = initialState.media
        val asset = media?.asset
        // Missing streaming details fall back to widevine and an empty pid, which are still sent
        // to fetchStreamUrl.
        val protection = asset?.mpegStreamingDetails?.protectionScheme ?: "widevine"
        val pid = asset?.mpegStreamingDetails?.pid ?: ""

        val licenseUrlResult = playerHolder.sourceRepository.fetchStreamUrl(protection, pid)
        val licenseUrl = licenseUrlResult.getOrNull()
        // A failed fetch always ends run here; offline failures map to a connection error without
        // reporting, online ones are reported as unknown errors.
        licenseUrlResult.exceptionOrNull()?.let { ex ->
            if (ex !is CancellationException) {
                Timber.d(ex)
                playerHolder.statusFlow.value =
                    if (initialState.networkAvailable) {
                        DateTimeUtils.reportError("BaseBitmovinPlayer: Starzplay configuration error", ex)
                        UnknownErrorState.INSTANCE
                    } else {
                        ConnectionErrorState.INSTANCE
                    }
            }
            return
        }

        val (type, premiumType, sourceType) = playerHolder.resolveSourceInfo(asset)
        var authToken = ""
        // A failed resolve is tracked and leaves authToken empty, which the check below treats as
        // missing.
        playerHolder.streamResolver.resolve(type).onSuccess { token ->
            authToken = token
        }.onFailure { error ->
            error.track(EventKey.AppError)
        }

        // An empty token passes only when debugEnabled is set, while an empty URL or type always
        // fails; e.g. debug on, token empty, URL and type present, so setup continues with an
        // empty token.
        if ((authToken.isEmpty() && !debugEnabled) || licenseUrl.isNullOrEmpty() || type.isEmpty()) {
            // A URL without a token is treated as geo-blocked, whether or not the network is
            // available.
            if (authToken.isEmpty() && !licenseUrl.isNullOrEmpty()) {
                Exception("StarzplayIssue").printStackTrace()
                playerHolder.statusFlow.value = GeoBlockState.INSTANCE
            } else {
                if (initialState.networkAvailable) {
                    // The token itself is not reported, only whether one was received
                    val tokenState = if (authToken.isEmpty()) "" else "<present>"
                    DateTimeUtils.recordException(
                        null,
                        Exception("BaseBitmovinPlayer Starzplay: $tokenState : $tokenState : $type : ${licenseUrl.isNullOrEmpty()}")
                    )
                    playerHolder.statusFlow.value = UnknownErrorState.INSTANCE
                } else {
                    playerHolder.statusFlow.value = ConnectionErrorState.INSTANCE
                }
            }
            return
        }

        playerHolder.uiState.update {
            it.copy(authorizationToken = authToken, cdnUrl = licenseUrl)
        }

        val cuePoints = playerHolder.prepareCuePoints(initialState.media?.asset)
        playerHolder.statusFlow.value = cuePoints
    }
}
