package prefetch

import paging.PagedContent
import app1001.common.domain.model.Asset

/**
 * The recommendations lane of channelId for the signed-in user (its id from the session store).
 */
internal suspend fun ContentRepository.assetsFetch(
    channelId: String,
    refresh: String
) = remoteRepository.fetchChannel(
    userSessionStore.userCredentials.userId,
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
