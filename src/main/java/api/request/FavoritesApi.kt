/*
 * Wraps the favorites HTTP endpoints with one client, built when the class is created from the
 * base URL, the session store and fixed User-Agent and x-os headers. Each suspend method sends one
 * request on a path relative to that base URL. Where a method returns a model, it decodes the JSON
 * body into that type. Listing is keyed by the constructor locale, while adding and removing are
 * keyed by a content item id.
 */
package api.request

import app1001.common.service.login.model.AddRemoveFavoriteResponse
import app1001.common.service.login.model.FavoriteItem
import app.auth.EmptyStringSupplier
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.http.isSuccess
import app.local.UserSessionStore
import app.auth.session.TokenRefresher

internal class FavoritesApi(baseUrl: String, authTokenManager: UserSessionStore, val locale: String) {
    val client = TokenRefresher.createClient(baseUrl = baseUrl, headers = mapOf("User-Agent" to "1001/" + "2.35.4", "x-os" to "Android"), authTokenManager = authTokenManager, authTokenProvider = EmptyStringSupplier.EMPTY_SECOND)

    suspend fun getFavorites(): List<FavoriteItem> {
        // The locale goes into the path unchanged, so an empty locale requests "/favorites/".
        val response = client.get("/favorites/$locale")
        return response.body<List<app1001.common.service.login.model.FavoriteItem>>()
    }

    // Sends a DELETE without an item id; true when the status is 2xx.
    suspend fun isSuccessful(): Boolean {
        val response = client.delete("/favorites")
        return response.status.isSuccess()
    }

    suspend fun removeFavorite(contentItemId: String): AddRemoveFavoriteResponse {
        val response = client.delete("/favorites/$contentItemId")
        return response.body<app1001.common.service.login.model.AddRemoveFavoriteResponse>()
    }

    suspend fun addFavorite(contentItemId: String): AddRemoveFavoriteResponse {
        // Adding uses PUT and removing uses DELETE on the same "/favorites/{id}" path, and both
        // decode the same response type.
        val response = client.put("/favorites/$contentItemId")
        return response.body<app1001.common.service.login.model.AddRemoveFavoriteResponse>()
    }
}
