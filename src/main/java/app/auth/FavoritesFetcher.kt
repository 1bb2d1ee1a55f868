/*
 * Runs the favorites mapping inside DispatcherWrapper.manager, passing the local user auth data
 * source, and returns its Result.
 */
package app.auth

import app.auth2.DispatcherWrapper
import app1001.common.domain.model.MediaAsset

class FavoritesFetcher(
    private val repo: FavoriteRepository,
) {
    suspend operator fun invoke(): Result<List<MediaAsset>> = DispatcherWrapper.manager(
        repo.localUserAuthDataSource
    ) {
        FavoriteAssetMapper(repo).invoke()
    }
}
