package app.auth

import app.coroutines.DispatcherWrapper

/**
 * Loads the fallback continue-watching list on the repository's dispatcher.
 */
internal class LoadFallbackContinueWatching(
    private val repository: FavoriteRepository,
) {
    /**
     * Unlike the primary loader, the mapping here is delegated entirely to
     * FallbackContinueWatchingMapper.
     */
    suspend operator fun invoke(): Result<List<ContentItem>> {
        return DispatcherWrapper.withContext(
            repository.localUserAuthDataSource,
        ) {
            FallbackContinueWatchingMapper(repository)
        }
    }

}
