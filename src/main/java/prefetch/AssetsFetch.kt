package prefetch

import G4.PagedContent
import app1001.common.domain.model.Asset

/**
 * Casts userRepository to UserRepositoryImpl; any other implementation throws ClassCastException.
 */
internal suspend fun ContentRepository.assetsFetch(
    channelId: String,
    refresh: String
) = remoteRepository.fetchChannel(
    (userRepository as UserRepositoryImpl).credentialsStore.userCredentials.userId,
    channelId,
    refresh
).mapCatching {
    // Keeps only Asset items, wrapped as a single page with hasMore false.
    PagedContent(
        pageSize = 6,
        items = it.filterIsInstance<Asset>(),
        hasMore = false
    )
}
