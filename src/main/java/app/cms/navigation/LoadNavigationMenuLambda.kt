/*
 * Loads a named menu, decodes its items and turns each one into a top navigation menu whose page
 * goes through the domain mapper. Load and decode errors are caught by runCatchingWithLog, and
 * mapping errors by runCatching.
 */
package app.cms.navigation

import app1001.common.domain.model.cms.TopNavigationMenu
import app.cms.model.NavMenu
import app.elbedor.serial.MenuSerializer
import kotlinx.coroutines.CoroutineScope
import extensions.runCatchingWithLog
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray

class LoadNavigationMenuLambda(
    private val menuName: String,
    private val locale: String,
    private val repository: ConfigRepository,
) {

    suspend operator fun invoke(scope: CoroutineScope): Result<List<TopNavigationMenu>> {

        val navMenus = runCatchingWithLog {
            loadNavMenus(scope)
        }.getOrElse {
            // Returns early so that mapping never runs after a failed load.
            return Result.failure(it)
        }

        // An exception from page mapping becomes a failure here instead of propagating.
        return kotlin.runCatching {
            navMenus.map { navMenu ->
                val page = repository.navMenuToDomainMapper.pageToDomainMapper.mapPage(navMenu.page)
                TopNavigationMenu(
                    title = navMenu.title,
                    icon = navMenu.icon,
                    page = page,
                    hiddenWhenUserAuthenticated = navMenu.hiddenWhenUserAuthenticated,
                    requireAuthentication = navMenu.requireAuthentication,
                    visibleInBottomBar = navMenu.visibleInBottomBar,
                )
            }
        }
    }

    private suspend fun loadNavMenus(scope: CoroutineScope): List<NavMenu> {
        // MenuLoader gets single-page fetching and batch page loading as function references, and
        // batch loads run in the given scope.
        val response = MenuLoader.loadMenu(
            id = menuName,
            fetch = FetchPageLambda(repository, locale)::invoke,
            loadPages = LoadPagesLambda(scope, repository, locale)::invoke,
        )

        // A response without an items key gives an empty list, so the result is a success with no
        // menus; a non-array items value throws and is caught above.
        return response["items"]?.let { items ->
            Json.decodeFromJsonElement(
                deserializer = ListSerializer(MenuSerializer),
                element = items.jsonArray,
            )
        } ?: emptyList()
    }
}
