/*
 * Upserts each episode it is called with into the repository's local store.
 */
package prefetch

import app1001.common.domain.model.Episode

internal class EpisodeUpsertCoroutine(
    private val repository: ContentRepository,
) : suspend (Episode) -> Unit {
    override suspend fun invoke(episode: Episode) {
        repository.localStore.insertOrUpdateEpisode(episode)
    }
}
