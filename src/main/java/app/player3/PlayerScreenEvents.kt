package app.player3

import app.auth.FavoriteRepository
import app.auth.runCatchingWithLog
import app1001.common.domain.model.Episode
import kotlinx.coroutines.flow.MutableSharedFlow

/** A bus of player events: the screen (or the app) posts, the player view model collects [flow]. */
class PlayerEventChannel<T> {
    val flow = MutableSharedFlow<T>(extraBufferCapacity = 64)

    fun post(event: T) {
        flow.tryEmit(event)
    }
}

/** The player screen's control events, which PlayerViewModel.handleEvent applies. */
class PlayerEventHub {
    val eventBus = PlayerEventChannel<PlayerStateChange>()
}

/** Sent to the screen: leave the player. */
object BackAction

/** Sent to the screen: a new media starts loading. */
object MediaLoadingEvent

/** Sent to the screen with the DRM custom data of the stream about to load. */
data class DrmCustomDataEvent(val customData: String)

/** Sent to the screen: open the series detail at [episode]. */
data class SerieDetailNavigation(val episode: Episode)

/** Live playback could not be brought back. */
object LiveRecoveryError : Exception("Live playback could not be recovered")

/**
 * The player's token use cases against the middleware: the content token of an asset (the
 * middleware refuses it for content the user is not entitled to) and the session's token.
 */
class PlaybackTokenUseCase(val repository: FavoriteRepository) {
    suspend fun getToken(assetId: String): Result<String> = repository.fetchContentToken(assetId)

    suspend fun fetch(): Result<String> = runCatchingWithLog {
        repository.localUserAuthDataSource.userCredentials.tokenIdentifier
    }
}
