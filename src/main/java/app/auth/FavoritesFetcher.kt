package app.auth

import app1001.common.domain.model.MediaAsset

class FavoritesFetcher(
    private val repo: FavoriteRepository,
) {
    /**
     * Runs the mapping inside the session context built from the local auth data source.
     */
    suspend operator fun invoke(): Result<List<MediaAsset>> = withSessionContext(
        localUserAuthDataSource = repo.localUserAuthDataSource
    ) {
        FavoriteAssetMapper(repo).invoke()
    }
}
