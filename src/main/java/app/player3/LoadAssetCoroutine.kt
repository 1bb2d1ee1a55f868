package app.player3

import app.owner.LoadSourceCoroutineOwner
import app.player4.PlayerViewModel

// passes the current media asset and auth state to the media asset tracker
private suspend fun PlayerViewModel.loadAssetCoroutine(assetLoader: LoadSourceCoroutineOwner) {
    // Either argument may be null or stale; the assetLoader parameter is not used.
    mediaAssetTracker.track(uiState.value.media?.asset, authState.value)
}
