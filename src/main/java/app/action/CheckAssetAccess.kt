/*
 * Asks the content API to check access to a byte range of the current media's asset.
 */
package app.action

suspend fun MainViewModel.checkAssetAccess(from: Long, to: Long) {
    val authState = authHolder.authState.value
    if (authState.isLoggedIn()) {
        val asset = currentMedia?.asset
        // Returns early when no media is loaded or its asset is locked.
        if (asset == null || asset.isLocked()) return
        contentRepository.api.checkAccess(
            mediaId = asset.id, fromByteOffset = from.toInt(), toByteOffset = to.toInt()
        )
    }
}
