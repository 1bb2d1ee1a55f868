/*
 * Builds the app's whole navigation graph: one callable object registers every screen route on a
 * NavGraphBuilder and wires each screen's callbacks to the AppNavigator, the optional
 * MainViewModel and analytics. Section pages from the configuration go into a nested graph, chosen
 * by their template, and maintenance can replace a section's screens with a maintenance screen.
 * Menu pages and page entries are registered at the top level, by template or by exact route
 * pattern. Fixed flows follow as nested graphs or single destinations: search, subscription,
 * voucher, sign-in, deep-link landing pages and settings. Detail screens share the view model's
 * currentAsset, which asset clicks and loaded detail screens set.
 */
package app.main

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.hilt.navigation.compose.hiltViewModel
import app.moviedetail.MovieDetailViewModel
import app1001.common.domain.model.Movie
import kotlinx.coroutines.flow.first
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import androidx.navigation.navigation
import app.main.navigation.EnvSwitchDestination
import app.main.navigation.MagicSignInDestination
import app.dispatch4.SignInNavGraph
import app.dispatch4.SignInRoute
import app.main.navigation.CategoryDestination
import app.navigation.ViewAllRoute
import app.api.TopLevelNavigationItem
import app.cast.CastDelegate
import app.downloads.DownloadRegistry
import app.infopages.staticPageDestination
import app.main.navigation.MovieDestination
import app.mycontent.myContentDestination
import app.navigation3.AppNavigator
import app.action.MainViewModel
import app.action.OnMaintenanceScreenViewed
import app.flow5.MaintenanceSection
import app.player3.languageSelectorDestination
import app.login.tv.StartApproval
import app.login.tv.TvLoginViewModel
import app.main.navigation.ProgramDestination
import app.category.CategoryScreen
import app.category.ListingScreen
import app.container.ModularPageScreen
import app.ui.compose2.PopupMessage
import app.download.screen.DownloadsScreen
import app.isp.activation.HowToWatchScreen
import app.matches.MatchesScreen
import app.onboarding.OnBoardingScreen
import app.pelvonia.envSwitchScreen
import app.settings.AboutTheAppScreen
import app.settings.AccountSettingsScreen
import app.settings.AppSettingsScreen
import verificationstate.magicSignInScreen
import app.search.SearchDestination
import app.util3.AnalyticsHolder
import extensions.runCatchingWithLog
import app.startup.ui.NavigatorLambda
import app.search.ui.searchScreen
import app.details.DetailsRoute
import app.routes.HelpRoute as Help
import app.routes.buildPagePath
import app.routes.PrivacyRoute as PrivacyPolicy
import app.routes.TermsRoute as TermsAndConditions
import app.subscription.HowToWatchDestination
import app.subscription.MySubscriptionDestination
import app.subscription.PackageDetailsDestination
import app.subscription.SubscriptionDeepLinkDestination
import app.subscription.SubscriptionDestination
import app1001.common.domain.model.Asset
import app1001.common.domain.model.ContentDiscovery
import app1001.common.domain.model.mika.Ui.Companion.toContentDiscoveryModels
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.SpecialPagesEntries
import app1001.common.domain.model.mika.Maintenance
import app1001.common.domain.model.subscription.SubscriptionLatestItem
import app.contentdetail.movie.MovieDetailScreen
import app.show.ShowDetailScreen
import app.subscription.subscriptionScreen
import app.subscription.MySubscriptionScreen
import app.subscription.subscriptionDeepLinkScreen
import app.subscription.details.ManageSubscriptionScreen
import app.subscription.details.PackageDetailsScreen
import app.voucher.voucherScreen
import app.more.screen.MoreScreen
import java.util.Locale
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow
import player.serializers.profileNavigation

/**
 * A graph-building function object. Being a (NavGraphBuilder) -> Unit, an instance is applied to a
 * builder, the same way SignInNavGraph(...)(this) is applied further down. Constructor values are
 * read only while invoke builds the graph or inside the callbacks it creates. Flows and states are
 * handed to screens as they are, while plain values such as signInToken, isPhone or maintenance
 * stay fixed for as long as the graph lives. A null dataSource turns every view-model callback
 * into a no-op.
 */
internal class AppNavGraph(
    private val rootConfig: TopLevelNavigationItem,
    private val sections: ImmutableList<TopLevelNavigationItem>,
    private val pageEntries: ImmutableList<TopLevelNavigationItem>,
    private val navigator: AppNavigator,
    private val castState: CastDelegate,
    private val isLiveEnabled: Boolean,
    private val userSubscriptionTypeFlow: StateFlow<*>,
    private val superCellSubscriptionFlow: StateFlow<*>,
    private val telecomsActivationStateFlow: StateFlow<*>,
    private val maintenance: Maintenance,
    private val pageNavigator: NavigatorLambda?,
    private val showContinueWatching: Boolean,
    private val detailAction: ((String) -> Unit)?,
    private val backStackController: (() -> Unit)?,
    private val authStateFlow: StateFlow<*>,
    private val sectionTitle: String?,
    private val specialPages: SpecialPagesEntries,
    private val settingsState: StateFlow<*>,
    private val contentRegion: String?,
    private val dataSource: MainViewModel?,
    private val profileFlow: ImmutableList<*>,
    private val screenState: MutableState<*>,
    private val context: Context,
    private val seekPositionState: State<*>,
    private val isPhone: Boolean,
    private val activity: Activity?,
    private val castDevicesState: State<*>,
    private val playbackState: State<*>,
    private val userPreferences: TvLoginViewModel,
    private val signInToken: String,
) : (NavGraphBuilder) -> Unit {
    /** Opens an asset's details; the view model keeps it as the asset the detail actions act on. */
    private val openAsset = { asset: Asset ->
        dataSource?.currentAsset?.value = asset
        navigator.openAsset(asset)
    }

    /**
     * Registers destinations in a fixed order: the nested section graph, onboarding, menu pages,
     * page entries, the channel page, then the fixed flows and settings routes. Nothing in the
     * body navigates; navigation happens only when the created callbacks are invoked.
     */
    override fun invoke(graph: NavGraphBuilder) {
        // The nested graph opens on rootConfig.route, so that route has to be one registered
        // inside this block. It can be a section route under maintenance, a "page/<id>" route,
        // "app_settings", "downloads", "more", "matches", or one added by the destination helpers.
        graph.navigation(startDestination = rootConfig.route, route = "navigation_destination") {
            // Kept so that the notifications callback receives this nested builder rather than the
            // outer graph.
            val sectionGraph = this
            val onPush = navigator::push
            val onUpPress = navigator::navigateBack
            val onAssetClick = openAsset
            val onSeeAllClick = navigator::navigateToSeeAll
            // Maintenance screens report which screen was shown through a view-model event; with
            // no view model, the report is dropped.
            val onMaintenanceRetry: (String) -> Unit = { screen -> dataSource?.handleEvent(OnMaintenanceScreenViewed(screen)) }
            // Opens the "search" nested graph that is registered later in invoke.
            val onSearchClick = { navigator.navigateToRoute("search", false) }
            val onProfileSwitch = { navigator.openProfileSelection() }
            val onSubscribeClick = { navigator.openSubscription() }
            // Builds a fresh RouteDestinationAction on each press and invokes it straight away.
            // The onboarding and menu-profile sign-in callbacks do the same.
            val onSignInClick: () -> Unit = { RouteDestinationAction(navigator, 6)() }
            // Section screens are tracked with screen type "page" and the name the caller passes
            // in.
            val trackScreen = { screenName: String -> trackScreenView(screenName, "page") }
            // Hands screens a lambda that returns the list given to the constructor, not a stream
            // of updates.
            val currentProfiles = { profileFlow }
            val onMenuItemClick = { route: String ->
                navigator.push(route)
            }
            // Built once and shared by every modular page this loop registers.
            val onContentAccess = PremiumNavigationAction(navigator, authStateFlow, userSubscriptionTypeFlow, 0)
            val onClearCache: () -> Unit = { dataSource?.clearCache() }
            val onNotificationsClick = { navigator.openNotifications(sectionGraph) }
            // Each section adds only its own routes. A template outside the branches below adds
            // nothing for that section.
            sections.forEach { section ->
                val page = section.page
                // Maintenance takes priority over the template. The section's own route shows the
                // maintenance screen, and none of the page's template routes, such as "page/<id>",
                // are registered for it.
                if (maintenance.affectsSection(section.title, page.id, section.route)) {
                    composable(route = section.route) {
                        MaintenanceSection(maintenance, section.route, section.title, onMaintenanceRetry)
                    }
                } else {
                    when (page.template) {
                        Page.Template.MODULAR -> {
                            // Screen name for analytics: blank titles fall back to the template name
                            val screenName = "${
                                page.title.ifBlank { page.template.name }
                                    .trim()
                                    .lowercase(Locale.ROOT)
                                    .replace("\\s+".toRegex(), "_")
                            }_page"
                            // Tracks the name built above. For example, the title " Live Sports "
                            // becomes "live_sports_page", and a blank title on a modular page
                            // becomes "modular_page". Whitespace runs collapse to one underscore,
                            // and Locale.ROOT keeps the name the same whatever the device
                            // language.
                            val onScreenViewed = { trackScreen(screenName) }
                            // The route is concrete: page id "home" gives "page/home", so each
                            // modular section gets its own destination. Because the route has no
                            // placeholder, the pageId argument reaches the screen only through its
                            // default, which is the same page id.
                            composable(
                                route = "page/{pageId}".replace("{pageId}", page.id),
                                arguments = listOf(
                                    navArgument("pageId") { type = NavType.StringType; defaultValue = page.id },
                                ),
                            ) {
                                // The click lambda splits content-discovery tiles from other
                                // assets. A tile's tracking and its navigation to the modular
                                // route of its own pageId run inside runCatchingWithLog. Every
                                // other item goes through openAsset.
                                ModularPageScreen(
                                    authStateFlow,
                                    userSubscriptionTypeFlow,
                                    // A content-discovery tile (MatchScreenLambda kind 7): tracked as a partner click, then its page opens.
                                    { if (it is ContentDiscovery) runCatchingWithLog { AnalyticsHolder.get().track(ContentPartnerClickTracker(it, 0)); navigator.navigateToRoute("page/{pageId}".replace("{pageId}", it.pageId), false) } else onAssetClick(it) },
                                    onScreenViewed,
                                    backStackController,
                                    onMenuItemClick,
                                    onSeeAllClick,
                                    showContinueWatching,
                                    onSubscribeClick,
                                    onUpPress,
                                    onSearchClick,
                                    onContentAccess,
                                    onNotificationsClick,
                                    contentRegion,
                                    // Content-discovery rows show the configuration's partner tiles.
                                    page.copy(containerList = page.containerList.map {
                                        // Evaluated inside the composable, so the tiles come from
                                        // the configuration current at composition. Only rows
                                        // flagged as content discovery get their items replaced. A
                                        // missing view model, state or configuration falls back
                                        // through orEmpty before the conversion.
                                        if (it.isContentDiscovery) it.copy(items = dataSource?.mainActivityState?.value?.mikaConfig?.ui?.contentDiscovery.orEmpty().toContentDiscoveryModels()) else it
                                    }),
                                    @Suppress("UNCHECKED_CAST")
                                    ContainerClickHandler(navigator.navController, navigator, screenState as MutableState<PopupMessage>, context),
                                )
                            }
                        }
                        // Passes an empty lambda where the menu and page-entry registrations of
                        // this template pass profile selection.
                        Page.Template.MY_CONTENT -> {
                            myContentDestination(page, onAssetClick, onUpPress, {})
                        }
                        Page.Template.PROFILE -> {
                            // section.page is the same page object as the page tested above.
                            profileNavigation(section.page, onUpPress, onSignInClick, detailAction, onProfileSwitch)
                        }
                        Page.Template.LANGUAGE_SELECTOR -> {
                            languageSelectorDestination(onUpPress, detailAction)
                        }
                        Page.Template.TERMS_AND_COND -> {
                            // The privacy route is chosen only when this page's id equals the
                            // configured privacy page id. Any other page with this template is
                            // shown as terms and conditions.
                            staticPageDestination(
                                page,
                                if (specialPages.privacyPage == page.id) {
                                    PrivacyPolicy
                                } else {
                                    TermsAndConditions
                                },
                                sectionTitle.orEmpty(),
                                onUpPress,
                            )
                        }
                        Page.Template.HELP -> {
                            // Help pages always use the Help route, with the section title or an
                            // empty title.
                            staticPageDestination(page, Help, sectionTitle.orEmpty(), onUpPress)
                        }
                        Page.Template.MORE_SETTINGS -> {
                            // This template registers two destinations: "app_settings" and the
                            // language selector. That way the selector exists even when no section
                            // has the language-selector template.
                            composable(route = "app_settings") {
                                AppSettingsScreen(
                                    section,
                                    onPush,
                                    authStateFlow,
                                    onClearCache,
                                    settingsState,
                                    onProfileSwitch,
                                )
                            }
                            languageSelectorDestination(onUpPress, detailAction)
                        }
                        Page.Template.DOWNLOADS -> {
                            // Tracked with the section title and screen type "downloads".
                            val onDownloadsViewed = { trackScreenView(section.title, "downloads") }
                            // The routes from DownloadRegistry are attached as deep links, so the
                            // downloads screen can also be reached that way.
                            composable(route = "downloads", deepLinks = DownloadRegistry.routes) {
                                DownloadsScreen(onDownloadsViewed, onPush)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
            // Added for every configuration, outside the per-section loop, so "more" and "matches"
            // exist whatever templates the sections use.
            composable(route = "more") {
                MoreScreen(currentProfiles, onPush)
            }
            composable(route = "matches") {
                MatchesScreen(onUpPress)
            }
        }
        // Tells the view model that onboarding is finished, then navigates through
        // navigateWithPopUpTo with the onboarding route.
        val onBoardingFinished = { dataSource?.onOnboardingFinished(); navigator.navigateWithPopUpTo("on_boarding") }
        // The finish steps run before the sign-in action, so choosing sign-in on onboarding also
        // marks onboarding as finished.
        val onBoardingSignIn: () -> Unit = {
            onBoardingFinished()
            RouteDestinationAction(navigator, 6)()
        }
        // Registered on the top-level graph, outside the nested section graph.
        graph.composable(route = "on_boarding") {
            OnBoardingScreen(onBoardingSignIn, onBoardingFinished)
        }
        // Collects the menu pages of all sections, flattened in section order. Sections under
        // maintenance still contribute their menus.
        val menus = sections.filter { it.page.navigationMenus.isNotEmpty() }.flatMap {
            it.page.navigationMenus
        }
        // Menu pages go on the top-level graph. Only five templates are handled; menu pages with
        // other templates register nothing.
        menus.forEach { menu ->
            when (menu.page.template) {
                Page.Template.MY_CONTENT -> {
                    // Unlike the section registration, this one passes profile selection as the
                    // last callback.
                    graph.myContentDestination(
                        menu.page,
                        openAsset,
                        navigator::navigateBack,
                        { navigator.openProfileSelection() },
                    )
                }
                Page.Template.PROFILE -> {
                    // Sign-in builds a fresh RouteDestinationAction on each press, as the section
                    // callback does.
                    graph.profileNavigation(
                        menu.page,
                        navigator::navigateBack,
                        { RouteDestinationAction(navigator, 6)() },
                        detailAction,
                        { navigator.openProfileSelection() },
                    )
                }
                Page.Template.LANGUAGE_SELECTOR -> {
                    graph.languageSelectorDestination(navigator::navigateBack, detailAction)
                }
                Page.Template.TERMS_AND_COND -> {
                    // Same privacy-or-terms choice as for sections, keyed on the menu page's id.
                    val pageType = if (specialPages.privacyPage == menu.page.id) {
                        PrivacyPolicy
                    } else {
                        TermsAndConditions
                    }
                    graph.staticPageDestination(menu.page, pageType, sectionTitle.orEmpty(), navigator::navigateBack)
                }
                Page.Template.HELP -> {
                    graph.staticPageDestination(menu.page, Help, sectionTitle.orEmpty(), navigator::navigateBack)
                }
                else -> {
                }
            }
        }
        // Page entries are matched on their exact route string, and each branch registers its
        // destination under that same pattern. An entry whose route matches none of the patterns
        // registers nothing.
        pageEntries.forEach { entry ->
            val page = entry.page
            when (entry.route) {
                ViewAllRoute.routePattern -> {
                    val onUpPress = navigator::navigateBack
                    val onAssetClick = openAsset
                    val onListingViewed = { trackScreenView(entry.title, "category") }
                    // The section callback receives the top-level builder.
                    val onSectionClick = { navigator.openSection(graph) }
                    // Route and arguments both come from ViewAllRoute, so the two stay in step.
                    graph.composable(route = ViewAllRoute.routePattern, arguments = ViewAllRoute.navArguments) {
                        ListingScreen(userSubscriptionTypeFlow, page, onUpPress, onListingViewed, onSectionClick, onAssetClick)
                    }
                }
                "category/{categoryId}?type={categoryType}&title={categoryTitle}" -> {
                    val onUpPress = navigator::navigateBack
                    val onAssetClick = openAsset
                    graph.composable(
                        route = "category/{categoryId}?type={categoryType}&title={categoryTitle}",
                        arguments = CategoryDestination.arguments,
                        deepLinks = CategoryDestination.deepLinks,
                    ) {
                        // The category screen's arguments and deep links come from
                        // CategoryDestination.
                        CategoryScreen(page, onUpPress, onAssetClick)
                    }
                }
                "show/{assetId}?season={seasonId}&episode={episodeId}&autoPlay={autoPlay}&comingSoon={comingSoon}" -> {
                    // Read once, when the graph is built. The show screen therefore gets the seek
                    // position current at that moment, not later changes to the state.
                    val seekPosition = seekPositionState.value
                    val onUpPress = navigator::navigateBack
                    val onAssetClick = openAsset
                    val castStateFlow = castState.stateFlow
                    // Share, play, watchlist, download and trailer all go through the view model.
                    // With no view model, each of them does nothing.
                    val onShareClick: () -> Unit = { dataSource?.shareAsset() }
                    val onPlayClick: () -> Unit = {
                        dataSource?.play(navigator, authStateFlow, userSubscriptionTypeFlow, telecomsActivationStateFlow, isPhone)
                    }
                    val onDetailsViewed = { trackScreenView(page.title, "details") }
                    val onWatchlistClick: () -> Unit = { dataSource?.toggleWatchlist() }
                    val onDownloadClick: () -> Unit = { dataSource?.download() }
                    val onTrailerClick: () -> Unit = { dataSource?.playTrailer() }
                    // The show's package is offered (a signed-out user signs in first), as the play action's package check does.
                    val onSubscribe: (app1001.common.domain.model.Show) -> Unit = {
                        navigator.navigateToSubscription(it.premiumContentType.packageType, authStateFlow.value is app1001.common.domain.model.AuthState.LoggedIn)
                    }
                    // Opens the provider's external link with an ACTION_VIEW intent. A provider
                    // without a link does nothing.
                    val onExternalPlay: (app1001.common.domain.model.isp.ContentProviderMetadata) -> Unit = { provider ->
                        provider.externalUrl?.let { context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(it))) }
                    }
                    // The argument list comes from DetailsRoute. Its names have to match this
                    // route's placeholders: assetId, seasonId, episodeId, autoPlay and comingSoon.
                    graph.composable(
                        route = "show/{assetId}?season={seasonId}&episode={episodeId}&autoPlay={autoPlay}&comingSoon={comingSoon}",
                        arguments = DetailsRoute.navArguments,
                        deepLinks = DetailsRoute.routePatterns,
                    ) { entry ->
                        ShowDetailScreen(
                            page,
                            isLiveEnabled,
                            onUpPress,
                            onShareClick,
                            onAssetClick,
                            onDetailsViewed,
                            onPlayClick,
                            onWatchlistClick,
                            onDownloadClick,
                            seekPosition,
                            onTrailerClick,
                            castStateFlow,
                            onSubscribe,
                            onExternalPlay,
                            // Sign-in comes back to this show; the loaded show is the asset the route's trailer plays.
                            onLoginRequired = { navigator.push(SignInRoute.buildRoute(entry.arguments?.getString("assetId").orEmpty(), "", false, true)) },
                            onShowLoaded = { dataSource?.currentAsset?.value = it },
                        )
                    }
                }
                "program/{channelId}?program={programId}&startTime={start}&endTime={end}" -> {
                    // Uses the same callbacks as the show route, minus download, trailer and cast.
                    // The screen also receives the channel id from the route.
                    val onUpPress = navigator::navigateBack
                    val onAssetClick = openAsset
                    val onShareClick: () -> Unit = { dataSource?.shareAsset() }
                    val onPlayClick: () -> Unit = {
                        dataSource?.play(navigator, authStateFlow, userSubscriptionTypeFlow, telecomsActivationStateFlow, isPhone)
                    }
                    val onDetailsViewed = { trackScreenView(page.title, "details") }
                    val onWatchlistClick: () -> Unit = { dataSource?.toggleWatchlist() }
                    // channelId is the path segment; programId, start and end come from the query,
                    // with start and end read as Long.
                    graph.composable(
                        route = "program/{channelId}?program={programId}&startTime={start}&endTime={end}",
                        arguments = listOf(
                            navArgument("channelId") { type = NavType.StringType },
                            navArgument("programId") { type = NavType.StringType },
                            navArgument("start") { type = NavType.LongType },
                            navArgument("end") { type = NavType.LongType },
                        ),
                        deepLinks = ProgramDestination.deepLinks,
                    ) { entry ->
                        app.programdetails.ProgramDetailsPage(
                            page,
                            entry.arguments?.getString("channelId").orEmpty(),
                            onUpPress,
                            onShareClick,
                            onAssetClick,
                            onDetailsViewed,
                            onPlayClick,
                            onWatchlistClick,
                            { dataSource?.currentAsset?.value = it },
                            // As the show route: the package is offered, the provider's link opened; sign-in comes back to this programme.
                            { navigator.navigateToSubscription(it.premiumContentType.packageType, authStateFlow.value is app1001.common.domain.model.AuthState.LoggedIn) },
                            { provider -> provider.externalUrl?.let { context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(it))) } },
                            { navigator.push(SignInRoute.buildRoute(entry.arguments?.getString("channelId").orEmpty(), "", false, true)) },
                        )
                    }
                }
                "movie/{assetId}?autoPlay={autoPlay}" -> {
                    // The movie route keeps its own callbacks; its screen composes without the
                    // subscribe or external-play callbacks of the show route.
                    val onUpPress = navigator::navigateBack
                    val onAssetClick = openAsset
                    val castStateFlow = castState.stateFlow
                    val onShareClick: () -> Unit = { dataSource?.shareAsset() }
                    val onPlayClick: () -> Unit = {
                        dataSource?.play(navigator, authStateFlow, userSubscriptionTypeFlow, telecomsActivationStateFlow, isPhone)
                    }
                    val onDetailsViewed = { trackScreenView(page.title, "details") }
                    val onWatchlistClick: () -> Unit = { dataSource?.toggleWatchlist() }
                    val onDownloadClick: () -> Unit = { dataSource?.download() }
                    val onTrailerClick: () -> Unit = { dataSource?.playTrailer() }
                    // autoPlay defaults to false, so "movie/<id>" with no query never starts
                    // playback.
                    graph.composable(
                        route = "movie/{assetId}?autoPlay={autoPlay}",
                        arguments = listOf(
                            navArgument("assetId") { type = NavType.StringType },
                            navArgument("autoPlay") { type = NavType.BoolType; defaultValue = false },
                        ),
                        deepLinks = MovieDestination.deepLinks,
                    ) { entry ->
                        // The loaded movie is the asset the detail actions act on (a deep link opens it without a click); autoPlay plays it once.
                        // Until it loads, they act on no other page's asset.
                        // It keeps the watch progress of the copy that opened it (a continue-watching item's), as reloaded rows keep theirs.
                        val movieModel = hiltViewModel<MovieDetailViewModel>()
                        // rememberSaveable keeps the flag across recreation of the composition.
                        // When the effect runs again, for example after a configuration change, a
                        // movie that was already auto-played is not played a second time.
                        val autoPlayed = rememberSaveable { mutableStateOf(false) }
                        // Keyed on the view model, so the effect starts when this entry first
                        // composes, and again only when the composition or the view model instance
                        // is new.
                        LaunchedEffect(movieModel) {
                            // For example, arriving on movie/m1 from a continue-watching Movie
                            // with id "m1" keeps that asset. A deep link to movie/m1 while a show
                            // with id "s2" is current clears it to null.
                            if (dataSource?.currentAsset?.value?.id != entry.arguments?.getString("assetId")) dataSource?.currentAsset?.value = null
                            // Read after the clearing step, so only a Movie with the route's id
                            // can pass on its progress.
                            val opened = dataSource?.currentAsset?.value as? Movie
                            // Suspends until the view state holds more than a Movie built from its
                            // id alone. For example, an opened progress of 300 seconds is copied
                            // onto the loaded movie; with no opened Movie, the loaded one is kept
                            // as it is.
                            dataSource?.currentAsset?.value = movieModel.viewState.first { it.movie != Movie(it.movie.id) }.movie
                                .let { if (opened != null) it.copy(progressInSeconds = opened.progressInSeconds) else it }
                            // Playback starts only after the current asset is set, so play acts on
                            // the loaded movie.
                            if (entry.arguments?.getBoolean("autoPlay") == true && !autoPlayed.value) { autoPlayed.value = true; onPlayClick() }
                        }
                        MovieDetailScreen(
                            userSubscriptionTypeFlow,
                            page,
                            onUpPress,
                            onShareClick,
                            onAssetClick,
                            onDetailsViewed,
                            onPlayClick,
                            isLiveEnabled,
                            onWatchlistClick,
                            onDownloadClick,
                            onTrailerClick,
                            castStateFlow,
                        )
                    }
                }
                "my-content" -> {
                    // Same registration as the menu version of this template, with profile
                    // selection as the last callback.
                    graph.myContentDestination(
                        page,
                        openAsset,
                        navigator::navigateBack,
                        { navigator.openProfileSelection() },
                    )
                }
                "profile/languageSelection" -> {
                    // A further registration of the language selector, for the page-entry route.
                    graph.languageSelectorDestination(navigator::navigateBack, detailAction)
                }
                TermsAndConditions.route -> {
                    // Privacy is chosen when the entry's page id is the configured privacy page;
                    // otherwise the page is shown as terms.
                    val pageType = if (specialPages.privacyPage == page.id) {
                        PrivacyPolicy
                    } else {
                        TermsAndConditions
                    }
                    graph.staticPageDestination(page, pageType, sectionTitle.orEmpty(), navigator::navigateBack)
                }
                Help.route -> {
                    // Help entries always use the Help route.
                    graph.staticPageDestination(page, Help, sectionTitle.orEmpty(), navigator::navigateBack)
                }
            }
        }
        // The channel screen uses the first page entry with the program-detail template. With
        // none, it falls back to Page.EMPTY, and the tracked title below comes from whichever page
        // was picked.
        val channelPage = pageEntries.firstOrNull {
            it.page.template == Page.Template.PROGRAM_DETAIL
        }?.page ?: Page.EMPTY
        val onChannelUpPress = navigator::navigateBack
        val onChannelAssetClick = openAsset
        val onChannelShareClick: () -> Unit = { dataSource?.shareAsset() }
        // Plays through playChannel, which, unlike the detail play callbacks, receives no telecom
        // activation state.
        val onChannelPlayClick: () -> Unit = {
            dataSource?.playChannel(navigator, authStateFlow, userSubscriptionTypeFlow, isPhone)
        }
        val onChannelViewed = { trackScreenView(channelPage.title, "details") }
        val onChannelWatchlistClick: () -> Unit = { dataSource?.toggleWatchlist() }
        // Registered whatever the page entries contain, and with no deep links, so this screen
        // opens only through navigation to "channel/<id>".
        graph.composable(
            route = "channel/{channelId}",
            arguments = listOf(
                navArgument("channelId") { type = NavType.StringType },
            ),
        ) { entry ->
            // The first commit's programme view model over the channel alone; Play plays the channel live.
            val channelId = entry.arguments?.getString("channelId").orEmpty()
            // Reuses the programme page component with the channel id. Its sign-in route is built
            // from that channel id.
            app.programdetails.ProgramDetailsPage(
                channelPage, channelId, onChannelUpPress, onChannelShareClick, onChannelAssetClick, onChannelViewed, onChannelPlayClick,
                onChannelWatchlistClick, { dataSource?.currentAsset?.value = it },
                { navigator.navigateToSubscription(it.premiumContentType.packageType, authStateFlow.value is app1001.common.domain.model.AuthState.LoggedIn) },
                { provider -> provider.externalUrl?.let { context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(it))) } },
                { navigator.push(SignInRoute.buildRoute(channelId, "", false, true)) },
            )
        }
        val onSearchAssetClick = openAsset
        val onSearchUpPress = navigator::navigateBack
        // Closing search goes through the navigator's closeSearch, separate from the back
        // callback.
        val onSearchClosed = { navigator.closeSearch() }
        // "search" is a nested graph whose only destination is "search_destination". Deep links
        // from SearchDestination land on the nested graph and open that screen.
        graph.navigation(
            startDestination = "search_destination",
            route = "search",
            deepLinks = SearchDestination.deepLinks,
        ) {
            // Search results are passed to openAsset as assets.
            composable("search_destination") { searchScreen(onItemClick = { onSearchAssetClick(it as Asset) }, onBackClick = onSearchUpPress, onCloseClick = onSearchClosed) }
        }
        // The subscription and voucher flows share these callbacks, so back, terms, privacy and
        // subscribed behave the same in both.
        val onSubscriptionUpPress = navigator::navigateBack
        // onTermsClick and onPrivacyClick differ only in the last LegalPageHandler argument.
        val onTermsClick = LegalPageHandler(specialPages, navigator, 1)
        val onPrivacyClick = LegalPageHandler(specialPages, navigator, 0)
        val onSubscribed = { navigator.onSubscribed(screenState) }
        // Voucher redemption gets both the profile list and screenState; subscription success gets
        // screenState only.
        val onVoucherRedeemed = { navigator.onVoucherRedeemed(profileFlow, screenState) }
        graph.navigation(
            startDestination = "subscription_destination",
            route = "subscription?assetId={assetId}",
            arguments = SubscriptionDestination.arguments,
        ) {
            // The voucher callback pushes "voucher_screen", which is registered just below.
            subscriptionScreen(onSubscriptionUpPress, onTermsClick, onPrivacyClick, onSubscribed, { navigator.push("voucher_screen") }, { navigator.navigateToSubscription(0, false) })
        }
        // Sections come first, then page entries, so the help and sign-in lookups below prefer a
        // section's page when both lists hold one.
        val pages = sections.map {
            it.page
        } + pageEntries.map {
            it.page
        }
        graph.navigation(startDestination = "voucher_destination", route = "voucher_screen") {
            // The help callback pushes the path of the first help page. When no page has the help
            // template, it does nothing.
            voucherScreen(onSubscriptionUpPress, onTermsClick, onPrivacyClick, onSubscribed, onVoucherRedeemed) { pages.firstOrNull { it.template == Page.Template.HELP }?.let { navigator.push(buildPagePath(Help, it)) } }
        }
        // Each deep-link landing screen gets one callback that passes the navigator to a
        // view-model method.
        val onHowToWatchOpened: () -> Unit = { dataSource?.openHowToWatch(navigator) }
        graph.composable(
            route = "how_to_watch_deeplink?userId={userId}&contentId={contentId}&contentType={contentType}",
            arguments = HowToWatchDestination.arguments,
            deepLinks = HowToWatchDestination.deepLinks,
        ) {
            HowToWatchScreen(onHowToWatchOpened)
        }
        val onMySubscriptionOpened: () -> Unit = { dataSource?.loadSubscription(navigator) }
        graph.composable(
            route = "my_subscription_deeplink?userId={userId}",
            arguments = MySubscriptionDestination.arguments,
            deepLinks = MySubscriptionDestination.deepLinks,
        ) {
            MySubscriptionScreen(onMySubscriptionOpened)
        }
        // A separate PremiumNavigationAction, built for the subscription deep-link screen.
        val onSubscriptionAccess = PremiumNavigationAction(navigator, userSubscriptionTypeFlow, authStateFlow, 1)
        val onSubscriptionDeepLinkOpened: () -> Unit = { dataSource?.loadSubscriptionFromDeepLink(navigator) }
        graph.navigation(
            startDestination = "subscription_destination_deeplink",
            route = "subscription_deeplink?userId={userId}",
            arguments = SubscriptionDeepLinkDestination.arguments,
            deepLinks = SubscriptionDeepLinkDestination.deepLinks,
        ) {
            subscriptionDeepLinkScreen(onSubscriptionDeepLinkOpened, onSubscriptionAccess)
        }
        // The magic sign-in screen calls this callback to open home.
        val onAutoLogin = { navigator.openHome() }
        graph.navigation(
            startDestination = "magic-sign-in_destination",
            route = "auto-login?code={code}",
            arguments = MagicSignInDestination.arguments,
            deepLinks = MagicSignInDestination.deepLinks,
        ) {
            magicSignInScreen(onAutoLogin)
        }
        val onEnvironmentSwitched = { navigator.openHome() }
        // Recreates the activity when there is one; with a null activity, the restart does
        // nothing.
        val onRestart: () -> Unit = { activity?.recreate() }
        // The environment-switch route takes its three query values from EnvSwitchDestination's
        // arguments and deep links.
        graph.navigation(
            startDestination = "env-switch_destination",
            route = "env-switch?api_secret_key={api_secret_key}&tv1001_app_key={tv1001_app_key}&mw_base_url={mw_base_url}",
            arguments = EnvSwitchDestination.arguments,
            deepLinks = EnvSwitchDestination.deepLinks,
        ) {
            envSwitchScreen(onEnvironmentSwitched, onRestart)
        }
        // Falls back to Page.EMPTY when no section or entry page has the sign-in template.
        val signInPage = pages.firstOrNull {
            it.template == Page.Template.SIGN_IN
        } ?: Page.EMPTY
        val onSignInUpPress = navigator::navigateBack
        val onForgotPassword = { navigator.openForgotPassword() }
        val onRegister = { navigator.openRegistration() }
        val onSignedIn: () -> Unit = {
            dataSource?.onSignedIn()
        }
        val onSignInSubscribe = { navigator.openSubscription() }
        // Uses the same help lookup as the voucher flow: the first help page, or nothing.
        val onSignInHelp: () -> Unit = { pages.firstOrNull { it.template == Page.Template.HELP }?.let { navigator.push(buildPagePath(Help, it)) } }
        val onBackToContent = { navigator.openContentDetails() }
        val onSignInHome = { navigator.openHome() }
        val onSignInTermsClick = LegalPageHandler(specialPages, navigator, 1)
        val onSignInPrivacyClick = LegalPageHandler(specialPages, navigator, 0)
        // Starts TV login approval with the signInToken fixed at construction.
        val onTokenSignIn = {
            userPreferences.onAction(StartApproval(signInToken))
        }
        val onSignInClose = navigator::navigateBack
        // The sign-in route's arguments and deep links come from SignInRoute. Its buildRoute
        // produced the sign-in pushes of the detail screens above.
        graph.navigation(
            startDestination = "sign-in_destination",
            route = "sign-in?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}&token={token}",
            arguments = SignInRoute.ARGUMENTS,
            deepLinks = SignInRoute.ROUTE_PATTERN,
        ) {
            // SignInNavGraph is itself a builder function, applied to this nested builder so that
            // its screens sit under the sign-in route.
            SignInNavGraph(
                signInPage,
                onForgotPassword,
                onSignInSubscribe,
                onSignInUpPress,
                onSignInTermsClick,
                onSignInPrivacyClick,
                onSignInClose,
                onRegister,
                onTokenSignIn,
                onSignedIn,
                onSignInHelp,
                onBackToContent,
                onSignInHome,
                EnvRouteHandler(navigator),
            )(this)
        }
        val onManageSubscriptionPop = navigator::navigateBack
        val onChangePlan = { navigator.openSubscription() }
        // Opening a package hands the chosen SubscriptionLatestItem to the navigator.
        val onPackageClick = { item: SubscriptionLatestItem -> navigator.openPackageDetails(item) }
        val onRefreshSubscriptions: () -> Unit = { dataSource?.refreshSubscriptions() }
        graph.composable(route = "manage_subscription") {
            ManageSubscriptionScreen(
                onChangePlan,
                onManageSubscriptionPop,
                onRefreshSubscriptions,
                onPackageClick,
            )
        }
        val onPurchasePackage: () -> Unit = { dataSource?.purchasePackage(navigator) }
        val onPackageDetailsPop = navigator::navigateBack
        // Package details receive the telecom activation state. Purchase goes through the view
        // model together with the navigator.
        graph.composable(
            route = "subscription_package_details/{package_code}/{subscription_source}/{subscription_id}",
            arguments = PackageDetailsDestination.arguments,
        ) {
            PackageDetailsScreen(telecomsActivationStateFlow, onPackageDetailsPop, onPurchasePackage)
        }
        val onAboutPop = navigator::navigateBack
        // The about screen uses the same two legal handlers as the subscription and sign-in flows.
        val onAboutTermsClick = LegalPageHandler(specialPages, navigator, 1)
        val onAboutPrivacyClick = LegalPageHandler(specialPages, navigator, 0)
        graph.composable(route = "about_the_app_route") {
            AboutTheAppScreen(onAboutPop, onAboutTermsClick, onAboutPrivacyClick)
        }
        val onAccountSettingsPop = navigator::navigateBack
        // Account deletion goes through the view model together with the navigator; with no view
        // model, it does nothing.
        val onDeleteAccount: () -> Unit = { dataSource?.deleteAccount(navigator) }
        graph.composable(route = "account_settings_route") {
            AccountSettingsScreen(onAccountSettingsPop, onDeleteAccount)
        }
    }
}

// The screen-view event analytics.TrackScreenView sends, for the screens' "viewed" callbacks (outside composition).
private fun trackScreenView(title: String, type: String) = AnalyticsHolder.get().track {
    // For example, trackScreenView("Downloads", "downloads") sends the event "screen.view" with
    // screenTitle "Downloads" and screenType "downloads".
    it.name = "screen.view"
    it.putProperty("screenTitle", title)
    it.putProperty("screenType", type)
}
