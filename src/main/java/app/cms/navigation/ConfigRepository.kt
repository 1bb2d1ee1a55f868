/*
 * Serves the app's CMS data: application configuration, branding, Mika configuration, dictionary,
 * locales and pages. Each cached load hands three things to FlowUtils.loadFromCacheOrFetchFresh: a
 * getter for the stored state in AppStartupRepository, a validity check and a remote fetch that
 * stores what it gets. A failed result is replaced by an EMPTY value or an empty map. Page lookups
 * first search the stored configuration's top navigation routes by page id, and otherwise go to
 * PageFetcher on the current coroutine scope. The language comes from resolveLanguage, which may
 * write a locale back to AppPreferences.
 */
package app.cms.navigation

import app.auth.FavoriteRepository
import app.auth.MapLoader
import app.cachedata.FlowUtils
import app.cachedata.SupportedLocales
import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.cms.LocaleData
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import extensions.runCatchingWithLog
import java.util.Locale

class ConfigRepository(
    private val ioDispatcher: CoroutineDispatcher,
    internal val configSource: AppStartupRepository,
    internal val preferences: AppPreferences,
    internal val pageToDomainMapper: PageToDomainMapper,
    internal val navMenuToDomainMapper: PageMapperHolder,
    /** The CMS remote source: the middleware data source whose ApiClient serves mika/api. */
    internal val accountRepository: FavoriteRepository
) {
    val pagesSource = configSource.appConfig

    /**
     * Holds the stored MikaConfigurationResponse (mikaConfigState); loadMikaConfiguration reads
     * it.
     */
    val navMenuSource = configSource.mikaConfigState

    val brandingSource = configSource.branding

    /**
     * Holds the stored dictionary, which loadDictionary reads.
     */
    val mikaConfigSource = configSource.dictionary


    /**
     * One CMS document by name in a locale; a failed fetch yields an empty JsonObject, not an error.
     */
    internal suspend fun updateAccount(pageName: String, locale: String): JsonObject =
        accountRepository.fetchLayout(pageName, locale)
            .getOrElse { JsonObject(emptyMap()) }

    /**
     * Hands the stored configuration, the route check and the remote load to the cache helper; a
     * failed result becomes ApplicationConfiguration.EMPTY.
     */
    suspend fun loadApplicationConfiguration() =
        FlowUtils.loadFromCacheOrFetchFresh(
            fetchLocalData = ::fetchLocalPage,
            checkValidity = ::hasValidConfig,
            fetchRemoteData = ::fetchRemotePageAndPersist
        ).getOrElse { ApplicationConfiguration.EMPTY }

    /**
     * The id reaches only the remote fetch. The stored branding is checked only against
     * Branding.EMPTY, not against the id it was saved for.
     */
    suspend fun loadBranding(id: String) =
        FlowUtils.loadFromCacheOrFetchFresh(
            fetchLocalData = ::fetchLocalData,
            checkValidity = ::isContentValid,
            fetchRemoteData = { loadRemoteAndSave(id) }
        ).getOrElse { Branding.EMPTY }

    /**
     * Runs on ioDispatcher and yields the fixed three-locale list wrapped by runCatchingWithLog.
     */
    suspend fun loadPageList() = withContext(ioDispatcher) {
        pageList()
    }

    /**
     * Always goes to PageFetcher and never consults the stored configuration, unlike
     * loadPageBlock.
     */
    suspend fun loadPageContent(menuName: String, locale: String) = withContext(ioDispatcher) {
        loadNavigationMenu(menuName, locale)
    }

    suspend fun loadMikaConfiguration() =
        FlowUtils.loadFromCacheOrFetchFresh(
            fetchLocalData = ::fetchLocalConfiguration,
            checkValidity = ::hasValidConfiguration,
            fetchRemoteData = ::fetchRemoteConfigurationAndPersist
        ).getOrElse { MikaConfigurationResponse.EMPTY }

    /** The dictionary of the app's locale: the stored one while it has entries, otherwise fetched and stored. */
    suspend fun loadDictionary() =
        FlowUtils.loadFromCacheOrFetchFresh(
            fetchLocalData = ::fetchLocalDictionary,
            checkValidity = Map<String, String>::isNotEmpty,
            fetchRemoteData = ::fetchRemoteDictionaryAndPersist
        ).getOrElse { emptyMap() }

    /**
     * The stored side counts as valid only when all 24 numbered blocks resolve to non-null. The
     * remote side loads two sub navigation menus and two English blocks. An exception from that
     * remote set is caught by runCatching, and a failure ends as an empty map.
     */
    suspend fun prefetchAll() =
        FlowUtils.loadFromCacheOrFetchFresh(
            fetchLocalData = { collectAllPageBlocks() },
            checkValidity = { data -> data.values.all { it != null } },
            fetchRemoteData = { runCatching { fetchAllRemoteData() } }
        ).getOrElse { emptyMap<String, Result<Page>?>() }

    /**
     * Keys run from "0" to "23", giving 24 entries. Each key is first looked up in the stored
     * configuration and otherwise fetched.
     */
    private suspend fun collectAllPageBlocks() = coroutineScope {
        (0..23).associate { menuId: Int->
            val menu = menuId.toString()
            // The blocks load one after another, always in English, because nothing here starts
            // them concurrently.
            menu to loadPageBlock(menu, "en")
        }
    }

    /**
     * Menus are stored under lower-case keys ("squawker", "agent") but loaded by upper-case names.
     * resolveLanguage runs once per sub menu, so a locale it saves on the first call is already
     * stored when the second call reads it.
     */
    private suspend fun fetchAllRemoteData() = coroutineScope {
        mapOf(
            SubNavMenu.SQUAWKER.menuName to loadSubNav(
                SubNavMenu.SQUAWKER.menuName.uppercase(),
                resolveLanguage()
            ),
            SubNavMenu.AGENT.menuName to loadSubNav(
                SubNavMenu.AGENT.menuName.uppercase(),
                resolveLanguage()
            ),
            "DOWNLOAD" to loadPageBlock("DOWNLOAD", "en"),
            "AGENTS" to loadPageBlock("AGENTS", "en")
        ).mapValues {
            it.value
        }
    }


    /**
     * Returns the stored page when the configuration's routes hold this id, otherwise the
     * PageFetcher result.
     */
    private suspend fun loadSubNav(menuName: String, language: String) =
        withContext(ioDispatcher) {
            menuName.let {
                loadByName(it, language) ?: it.let {
                    loadNavigationMenu(it, language)
                }
            }
        }


    /**
     * Matches blockName against page.id in the stored top navigation routes before fetching. The
     * language only affects the fetch.
     */
    internal suspend fun loadPageBlock(blockName: String, language: String) =
        withContext(ioDispatcher) {
            loadByName(menu = blockName, language = language) ?: loadNavigationMenu(
                menuName = blockName,
                language = language
            )
        }

    // Keeps the stored language if the user chose it, or if no choice flag is saved yet;
    // otherwise falls back to the device language (when supported) or "en" and stores it
    internal suspend fun resolveLanguage(): String {
        val preferredLanguage = preferences.localeFlow.first()
        val isUserSelected = preferences.eventFlow.first()
        if (isUserSelected == true) return preferredLanguage
        // For example, a stored "ar" with no choice flag is saved as user-set and returned, so
        // later calls leave at the first check.
        if (isUserSelected === null && preferredLanguage.isNotEmpty()) {
            preferences.saveLocale(
                preferredLanguage,
                isUserManuallySet = true
            )
            return preferredLanguage
        }
        // A device language of "fr" is not in SupportedLocales.supported and falls back to "en".
        val systemLocale =
            Locale.getDefault().language.takeIf { it in SupportedLocales.supported } ?: "en"
        // Saves only on a change, keeping the stored flag as not user-set.
        if (!systemLocale.equals(preferredLanguage))
            preferences.saveLocale(
                systemLocale,
                isUserManuallySet = false
            )
        return systemLocale
    }

    private fun fetchLocalPage() = pagesSource.value

    /** A stored configuration counts while it has top navigation routes (ContentDiscoveryCheck stores no other). */
    private fun hasValidConfig(config: ApplicationConfiguration) = config.topNavigationRoutes.isNotEmpty()

    /**
     * ContentDiscoveryCheck runs only on a successful load and gets the repository together with
     * the configuration.
     */
    private suspend fun fetchRemotePageAndPersist() =
        coroutineScope { loadConfiguration(this) }.onSuccess { ContentDiscoveryCheck(this).check(it) }

    private fun fetchLocalData() = brandingSource.value

    private fun isContentValid(branding: Branding) = branding != Branding.EMPTY

    /**
     * saveBranding runs only when fetchBranding succeeds.
     */
    private suspend fun loadRemoteAndSave(id: String) = fetchBranding(id).onSuccess { saveBranding(it) }

    private fun fetchLocalConfiguration() = navMenuSource.value

    private fun hasValidConfiguration(config: MikaConfigurationResponse) = config != MikaConfigurationResponse.EMPTY

    /**
     * Exceptions from getMikaConfiguration become a failure. ConfigurationLambda is applied only
     * to a successful response.
     */
    private suspend fun fetchRemoteConfigurationAndPersist() =
        runCatching { accountRepository.getContentApi().getMikaConfiguration() }.onSuccess { ConfigurationLambda(this)(it) }

    private fun fetchLocalDictionary() = mikaConfigSource.value

    /**
     * The stored dictionary is replaced whole, because updateData ignores the previous value.
     * Under erasure the cast checks only that the result is a Map.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun fetchRemoteDictionaryAndPersist() =
        MapLoader(accountRepository)().map { it as Map<String, String> }.onSuccess { configSource.mikaDictionaryDataStore.updateData { _ -> it } }

    /** The app's locales: Arabic, Kurdish, English. */
    private fun pageList() = runCatchingWithLog {
        listOf(LocaleData("ar", "Arabic"), LocaleData("ckb", "Kurdish"), LocaleData("en", "English"))
    }

    /** The theme map: empty, the CMS pages carry their own colours. */
    internal fun loadThemeMap() = runCatchingWithLog { LinkedHashMap<String, Int>() }

    /** A page already in the stored configuration's menus, by id; null when it is not there. */
    private fun loadByName(menu: String, language: String): Result<Page>? =
        pagesSource.value?.topNavigationRoutes?.firstOrNull { it.page.id == menu }?.let { Result.success(it.page) }

    /**
     * PageFetcher receives the current coroutine scope and this repository.
     */
    private suspend fun loadNavigationMenu(menuName: String, language: String) =
        coroutineScope { PageFetcher(this, this@ConfigRepository, menuName, language).fetch() }

}

/** The sub navigation menus prefetchAll loads by name. */
enum class SubNavMenu(val menuName: String) { SQUAWKER("squawker"), AGENT("agent") }
