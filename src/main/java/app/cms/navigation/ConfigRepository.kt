package app.cms.navigation

import account.AccountRepository
import app.cachedata.FlowUtils
import app.cachedata.SupportedLocales
import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import prefetch.AuthRepositoryImpl
import java.util.Locale

class ConfigRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val configSource: AppStartupRepository,
    private val preferences: AppPreferences,
    private val pageToDomainMapper: PageToDomainMapper,
    private val navMenuToDomainMapper: PageMapperHolder,
    private val accountRepository: AccountRepository
) {
    val pagesSource = configSource.appConfig

    val navMenuSource = configSource.mikaConfigState

    val brandingSource = configSource.dictionary

    val mikaConfigSource = configSource.branding

    /**
     * Runs in order on the IO dispatcher, so updateBrand finishes before navMenu starts.
     */
    private suspend fun loadOnIo() = withContext(ioDispatcher) {
        updateBrand()
        navMenu()
    }


    /**
     * The cast throws ClassCastException unless accountRepository is an AuthRepositoryImpl; a
     * failed verification yields an empty JsonObject, not an error.
     */
    private suspend fun updateAccount(email: String, code: String): JsonObject =
        (accountRepository as AuthRepositoryImpl)
            .verifyLoginCode(email, code)
            .getOrElse { JsonObject(emptyMap()) }

    /**
     * The cached configuration is used while hasValidConfig accepts it, otherwise a remote fetch
     * is persisted; any failure yields ApplicationConfiguration.EMPTY.
     */
    suspend fun loadApplicationConfiguration() =
        FlowUtils.loadFromCacheOrFetchFresh(
            fetchLocalData = ::fetchLocalPage,
            checkValidity = ::hasValidConfig,
            fetchRemoteData = ::fetchRemotePageAndPersist
        ).getOrElse { ApplicationConfiguration.EMPTY }

    suspend fun loadBranding(id: String) =
        FlowUtils.loadFromCacheOrFetchFresh(
            fetchLocalData = ::fetchLocalData,
            checkValidity = ::isContentValid,
            fetchRemoteData = { loadRemoteAndSave(id) }
        ).getOrElse { Branding.EMPTY }

    suspend fun loadPageList() = withContext(ioDispatcher) {
        pageList()
    }

    suspend fun loadPageContent(menuName: String, locale: String) = withContext(ioDispatcher) {
        loadNavigationMenu(menuName, locale)
    }

    suspend fun loadMikaConfiguration() =
        FlowUtils.loadFromCacheOrFetchFresh(
            fetchLocalData = ::fetchLocalConfiguration,
            checkValidity = ::hasValidConfiguration,
            fetchRemoteData = ::fetchRemoteConfigurationAndPersist
        ).getOrElse { MikaConfigurationResponse.EMPTY }

    /**
     * The cache counts as valid only if every block resolved to non-null; one missing block forces
     * the remote path, and a failure yields an empty map.
     */
    suspend fun prefetchAll() =
        FlowUtils.loadFromCacheOrFetchFresh(
            fetchLocalData = { collectAllPageBlocks() },
            checkValidity = { data -> data.values.all { it != null } },
            fetchRemoteData = { fetchAllRemoteData() }
        ).getOrElse { emptyMap<String, AppMenuLink?>() }

    /**
     * Builds 24 entries keyed "0" to "23", always loaded in "en".
     */
    private suspend fun collectAllPageBlocks() = coroutineScope {
        (0..23).associate { menuId: Int->
            val menu = menuId.toString()
            menu to loadPageBlock(menu, "en")
        }
    }

    /**
     * Sub-navigation menus use the resolved language, which may save a preference; DOWNLOAD and
     * AGENTS stay in "en".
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


    private suspend fun loadSubNav(menuName: String, language: String) =
        withContext(ioDispatcher) {
            menuName.let {
                // A lookup by name comes first; the navigation menu load runs only when it returns
                // null.
                loadByName(it, language) ?: it.let {
                    loadNavigationMenu(it, language)
                }
            }
        }

    private suspend fun navMenu() =
        withContext(ioDispatcher) {
            app.cms.navigation.navMenu()
        }


    private suspend fun loadPageBlock(blockName: String, language: String) =
        withContext(ioDispatcher) {
            // Same fallback order as loadSubNav: by name, then as a navigation menu.
            loadByName(menu = blockName, language = language) ?: loadNavigationMenu(
                menuName = blockName,
                language = language
            )
        }

    // Keeps the stored language if the user chose it, or if no choice flag is saved yet;
    // otherwise falls back to the device language (when supported) or "en" and stores it
    private suspend fun resolveLanguage(): String {
        val preferredLanguage = preferences.localeFlow.first()
        val isUserSelected = preferences.eventFlow.first()
        // Compared with true because the flag is nullable; false and null go on below.
        if (isUserSelected == true) return preferredLanguage
        // A null flag means no choice was ever stored, so a non-empty stored locale is kept as the
        // user's choice.
        if (isUserSelected === null && preferredLanguage.isNotEmpty()) {
            preferences.savePreference(
                preferredLanguage,
                isUserManuallySet = true
            )
            return preferredLanguage
        }
        // A device language of "fr" becomes "fr" only if it is in SupportedLocales.supported,
        // otherwise "en".
        val systemLocale =
            Locale.getDefault().language.takeIf { it in SupportedLocales.supported } ?: "en"
        // Saves only when the result differs, so repeated calls do not rewrite an unchanged
        // preference.
        if (!systemLocale.equals(preferredLanguage))
            preferences.savePreference(
                systemLocale,
                isUserManuallySet = false
            )
        return systemLocale
    }


}
