package app.cms.navigation

import api.request.EndpointRequestBuilder
import app.auth.FavoriteRepository
import app.coroutines.flow.AppPreferences
import androidx.datastore.preferences.core.edit
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** GET mika/api/layouts/{name}?locale=: one CMS document (page, menu or container), taken out of "data". */
internal suspend fun FavoriteRepository.fetchLayout(name: String, locale: String): Result<JsonObject> = runCatching {
    getContentApi().httpClient.get { url(EndpointRequestBuilder(this, name, locale, 2)) }.body<JsonObject>().getValue("data").jsonObject
}

/** GET mika/api/brandings for a platform. */
internal suspend fun FavoriteRepository.fetchBrandings(platform: String) = runCatching { getContentApi().getBranding(platform) }

/** Stores the app language and whether the user chose it. */
internal suspend fun AppPreferences.saveLocale(locale: String, isUserManuallySet: Boolean) {
    preferencesDataStore.edit {
        it[AppPreferences.LOCALE_KEY] = locale
        it[AppPreferences.LOCALE_MANUALLY_SELECTED_KEY] = isUserManuallySet
    }
}
