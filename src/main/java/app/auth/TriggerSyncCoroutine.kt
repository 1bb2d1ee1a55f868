/*
 * Calls isSuccessful on the favorites API and ignores the returned value.
 */
package app.auth

class TriggerSyncCoroutine(private val repository: FavoriteRepository)
    {

    suspend operator fun invoke() {

        repository.getFavoritesApi().isSuccessful()
    }
}
