/*
 * Syncs pending offline items with remote ones, stopping silently if either fetch returns null.
 */
package prefetch

class SyncListContinuation(private val repository: ContentRepository) {
    suspend operator fun invoke() {
        val offline = repository.fetchPending() ?: return
        val remote = repository.fetchRemote() ?: return
        repository.syncItems(offline, remote)
    }
}
