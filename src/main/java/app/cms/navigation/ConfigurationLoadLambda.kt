/*
 * Builds an ApplicationConfiguration from the loaded mika configuration. Special pages,
 * sub-navigation routes and the top navigation menu load concurrently in the given scope while the
 * landing page loads. Each async block catches its own failure, and getOrThrow rethrows it later,
 * so a failure in any of those three makes the whole result a failure through runCatchingWithLog.
 * Visible content discovery entries then add extra menu items and routes after the loaded ones.
 */
package app.cms.navigation

import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.cms.EntitledPage
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.SubNavigationRoute
import app1001.common.domain.model.cms.TopNavigationMenu
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import extensions.runCatchingWithLog

internal suspend fun ConfigRepository.loadConfiguration(scope: CoroutineScope): Result<ApplicationConfiguration> {
    return scope.runCatchingWithLog {
        val mika = loadMikaConfiguration()
        val ui = mika.ui

        // A null entry id becomes an empty string, so it can be passed to loadPageBlock and
        // compared with menu page ids.
        val landingEntryId = ui.landingPage.entryId ?: ""
        val anonymousEntryId = ui.landingPage.anonymousEntryId ?: ""
        val routesMapping = ui.routesMapping
        val mainMenuEntryId = ui.mainMenuEntryId
        val specialPagesEntryIds = ui.specialPagesEntry
        val cds = ui.contentDiscovery

        val locale = resolveLanguage()

        // A failed page list load does not fail the configuration, and availableLocales is then an
        // empty list.
        val appPrefetchList = loadPageList().getOrDefault(emptyList())

        // These three loads start before the landing page load, so they overlap with it.
        val specialPagesAsync = scope.async { runCatching { ThemeApply(this@loadConfiguration, mika, locale)() } }

        val routesMappingAsync = scope.async {
            runCatching {
                SubNavigationLoader(scope, this@loadConfiguration, routesMapping, locale).load().getOrDefault(emptyList())
            }
        }

        val topNavAsync = scope.async {
            runCatching {
                LoadNavigationMenuLambda(mainMenuEntryId, locale, this@loadConfiguration)(scope).getOrDefault(emptyList())
            }
        }

        // Unlike the three async loads, a failed landing page load does not fail the
        // configuration, because it falls back to Page.EMPTY below.
        val pageEntryResult = loadPageBlock(landingEntryId, locale)

        val pageEntry = pageEntryResult.getOrNull() ?: Page.EMPTY

        // The anonymous landing menu only gets an entitled page when the landing page was loaded
        val topNavigationMenus = topNavAsync.await().getOrThrow().let { menus ->
            if (pageEntry == Page.EMPTY) menus
            else menus.map {
                // Only menus whose page id equals the anonymous entry id get the landing page's
                // fields. With menus A and B where only B's id matches, only B gains an
                // entitledPage.
                if (it.page.id == anonymousEntryId)
                    it.copy(
                        page = it.page.copy(
                            entitledPage = EntitledPage(
                                pageEntry.id,
                                pageEntry.title,
                                pageEntry.template,
                                pageEntry.contentText,
                                pageEntry.containerList,
                                pageEntry.colorsMap
                            )
                        )
                    )
                else it
            }
        }
        // A sub-navigation failure is rethrown here and ends the whole load with a failed Result.
        val routesMappingEntityList = routesMappingAsync.await().getOrThrow()

        // Hidden entries are dropped. Each async is awaited inside map, so the pages load one
        // after another in map order, and a failed load yields Page.EMPTY, which still becomes a
        // menu item and a route.
        val contentDiscovery = cds.filter { it.value.visible }
            .map { it ->
                val action = scope.async {
                    val response = loadPageBlock(it.value.pageId, locale)
                    response.getOrDefault(Page.EMPTY)
                }
                action.await() to it
            }

        val contentDiscoveryBlockItems = contentDiscovery.map {
            val page = it.first
            val contentDiscoveryItem = it.second.value
            // Each visible entry becomes a menu item marked as content discovery and kept out of
            // the bottom bar.
            val withFullPage = page.copy(isContentDiscovery = true)

            TopNavigationMenu(
                title = contentDiscoveryItem.name,
                icon = contentDiscoveryItem.image,
                page = withFullPage,
                visibleInBottomBar = false
            )
        }

        val contentDiscoveryRouteItem = contentDiscovery.map {
            val page = it.first
            val contentDiscoveryItem = it.second.value
            // The same page also becomes a "view-all" route with the VIEW_ALL template, so two
            // visible entries add two menu items and two routes.
            val template = page.copy(template = Page.Template.VIEW_ALL, isContentDiscovery = true)

            SubNavigationRoute(contentDiscoveryItem.name, "view-all", template)
        }

        // Special pages discovery
        val specialPages = specialPagesAsync.await().getOrThrow()

        // Special pages contents
        val specialPagesEntries = SpecialPagesLoader(this, this@loadConfiguration, specialPagesEntryIds, locale).load()

        // Content discovery items are appended, so the loaded menus and routes keep their order
        // ahead of them.
        val topNavigationMenusCombined = topNavigationMenus + contentDiscoveryBlockItems
        val routesMappingEntityListCombined = routesMappingEntityList + contentDiscoveryRouteItem

        ApplicationConfiguration(
            brightcoveAccountId = mika.video.player.accountId,
            brightcovePolicyKey = mika.video.player.policyKey,
            colorPalette = specialPages,
            availableLocales = appPrefetchList,
            startingPageLoggedInId = landingEntryId,
            topNavigationRoutes = topNavigationMenusCombined,
            subNavigationRoutes = routesMappingEntityListCombined,
            googleImaCustomVast = mika.ads.googleImaCustomVast,
            continueWatchingBaseUrl = mika.playback.continueWatching.baseUrl,
            specialPagesEntries = specialPagesEntries,
            timeDelayToShowSkipIntro = mika.playback.skipIntro.timeDelayToShow,
            skipIntroDisplayInterval = mika.playback.skipIntro.displayInterval,
            skipNextEpisodeCountdownTimer = mika.playback.skipNext.countdownTimer,
            skipNextEpisodeCountDownDelay = mika.playback.skipNext.timeDelayToShow,
            cuePointsFallback = mika.video.cuePointsFallback
        )
    }
}
