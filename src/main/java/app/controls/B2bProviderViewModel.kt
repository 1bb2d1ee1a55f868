/*
 * A single class serves four roles, and the constructor picks which one: player-controls
 * visibility driven by ad and deep-link events, deep-link account checks for the main activity
 * state, the B2B provider sheet and guide flow with its analytics, and a deserializer context that
 * can create child contexts. Every field is typed Any?, and each method casts fields to the types
 * its own role's constructor stored. A method must therefore run only on an instance built by the
 * matching constructor, or the cast throws. In the B2B role, each user action rebuilds or updates
 * a B2bState in mutableState, exposed read-only as state. Analytics calls read analyticsContext,
 * which is replaced whenever the sheet is opened.
 */
package app.controls

import coroutine.createNamedContext
import app.account.AccountRepository
import app.account.LocalAnalyticsDataSourceHelper
import app.action.MainActivityState
import app.analytics4.B2bContextSetup
import app.analytics4.B2bTrackingContext
import app.analytics4.EventDispatcher
import app.analytics4.ProviderSetup
import app.analytics4.NOOP_TRACK
import app.analytics4.TrackingUtils
import app.analytics4.AnalyticsStringEvent
import app.analytics4.TrackerSetup
import app.cachedata.ConnectedNetwork
import app.cachedata.DisconnectedNetwork
import app.cachedata.NetworkType
import app.content.pipeline.DetectIspUseCase
import app.content.pipeline.RepositoryGateway
import app.content.pipeline.SubscriptionQueryRouter
import app.coroutine.scope.CloseableCoroutineScope
import app.coroutines.flow.FlowCombiner
import app.fragment.helpers.FragmentUtils
import app.isp.activation.AccountSwitchTask
import app.isp.activation.LoadProvidersTask
import app.isp.activation.LoginRequiredEvent
import app.isp.activation.NoPostLoginAction
import app.isp.activation.PostLoginAction
import app.isp.activation.ResolvedTelecom
import lifecycle.Disposable
import app.network.ConnectivityMonitor
import app.screen.ScreenScope
import app.state.UiFlags
import app.util3.AnalyticsHolder
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.mika.Subscription
import app1001.common.domain.model.subscription.B2bProvider
import app1001.common.domain.model.subscription.B2bProviderCategory
import app1001.common.domain.model.subscription.B2bProvidersStep
import app1001.common.domain.model.subscription.B2bState
import app1001.common.domain.model.subscription.detectedB2bProvider
import app1001.common.domain.model.subscription.providerScreenB2bPackages
import app1001.common.domain.model.subscription.telecomFlowType
import app1001.common.domain.model.subscription.telecomIspB2bProviders
import app1001.common.domain.model.subscription.voucherB2bProviders
import app1001.common.domain.model.telecoms.TelecomFlowType
import coroutine.DispatchingScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.controls.ControlsConfig
import player.events.AdBreakFinished
import player.events.AdBreakStarted
import player.events.AdStarted
import player.events.DeepLinkEvent
import player.events.EventBus
import prefetch.AuthRepositoryImpl
import timber.log.Timber

/**
 * Each constructor sets the object up for one role: player-controls visibility, deep-link account
 * handling, the B2B provider sheet, or a deserialization context. The fields are shared by all roles.
 */
@Suppress("UNCHECKED_CAST")
class B2bProviderViewModel : Disposable {

    /**
     * Holds a ControlsConfig, RepositoryGateway, CoroutineDispatcher or we.i_2, depending on the
     * constructor; only the B2B role reads it, as the dispatcher for provider loading.
     */
    val ioDispatcher: Any?
    val accountRepository: Any?
    val mutableState: Any?
    val state: Any?
    val connectivityManager: Any?
    val ispDetector: Any?
    val subscriptionSource: Any?
    var analyticsContext: Any?

    // Telecom handed in with the content; used instead of the account credentials when set
    var pendingTelecom: Any? = null

    /**
     * Controls role: two boolean flows are combined into a visibility state, and three listeners
     * are wired to the event bus.
     */
    constructor(parentCoroutineScope: CloseableCoroutineScope, eventBus: EventBus?, config: ControlsConfig?) {
        ioDispatcher = config
        // Starts true, matching the initial value given to stateIn below.
        mutableState = MutableStateFlow(true)
        subscriptionSource = MutableStateFlow(false)
        // A named child scope owned by this object; dispose cancels it, which stops both the
        // shared state and the collector launched below.
        accountRepository = parentCoroutineScope.createNamedContext("ControlsVisibilityHandler")
        // The listeners are told apart by index 0, 1 and 2; setEventBus reads them back from
        // connectivityManager (start events), ispDetector (finish) and analyticsContext (deep
        // link).
        connectivityManager = ControlsEventListener(this, 0)
        ispDetector = ControlsEventListener(this, 1)
        analyticsContext = ControlsEventListener(this, 2)
        val transform = ControlsVisibilityTransform(3, null)
        // Eager sharing starts collecting immediately, and the initial true means state has a
        // value before either source emits.
        state = FlowCombiner(mutableState as Flow<Boolean>, subscriptionSource as Flow<Boolean>, transform)
            .stateIn(accountRepository as CoroutineScope, SharingStarted.Eagerly, true)
        // Must come after the listener fields are set, because setEventBus casts them;
        // pendingTelecom is still null here, so no old bus is detached.
        setEventBus(eventBus)
        (accountRepository as CoroutineScope).launch(block = ControlsVisibilityCollector(this, null))
    }

    /**
     * Deep-link role: it keeps a MainActivityState, one-off events on a channel and UI flags;
     * pendingTelecom holds the PostLoginAction.
     */
    constructor(gateway: RepositoryGateway, localAnalyticsDataSourceHelper: LocalAnalyticsDataSourceHelper) {
        ioDispatcher = gateway
        accountRepository = localAnalyticsDataSourceHelper
        mutableState = MutableStateFlow(MainActivityState())
        state = (mutableState as MutableStateFlow<MainActivityState>).asStateFlow()
        // A buffered channel lets handleDeepLink send without suspending; receiveAsFlow hands each
        // event to a single collector only.
        connectivityManager = Channel<Any>(Channel.BUFFERED)
        ispDetector = (connectivityManager as Channel<Any>).receiveAsFlow()
        subscriptionSource = MutableStateFlow(UiFlags(false, false))
        analyticsContext = (subscriptionSource as MutableStateFlow<UiFlags>).asStateFlow()
        pendingTelecom = NoPostLoginAction
    }

    /**
     * B2B role: the router supplies the current subscription, the monitor the connection type, and
     * the use case ISP detection.
     */
    constructor(
        ioDispatcher: CoroutineDispatcher,
        subscriptionRouter: SubscriptionQueryRouter,
        accountRepository: AccountRepository,
        connectivityManager: ConnectivityMonitor,
        detectIspUseCase: DetectIspUseCase,
    ) {
        this.ioDispatcher = ioDispatcher
        subscriptionSource = subscriptionRouter
        this.accountRepository = accountRepository
        this.connectivityManager = connectivityManager
        ispDetector = detectIspUseCase
        mutableState = MutableStateFlow(B2bState())
        state = (mutableState as MutableStateFlow<B2bState>).asStateFlow()
        // An empty context until openProviderCategory or openForContent replaces it; events
        // tracked before that carry no source.
        analyticsContext = B2bTrackingContext("", false)
    }

    /**
     * Deserializer role: the parameters are stored in the shared fields so that createChild and
     * childOf can pass them on to children.
     */
    constructor(
        components: we.i_2,
        nameResolver: ge.e_2,
        containingDeclaration: Ld.k_2,
        typeLookup: ge.f_2?,
        versionRequirementTable: ge.g_2,
        metadataVersion: ge.a_2,
        container: ce.g_2?,
        parentDeserializer: we.B_2?,
        typeParameters: List<*>,
    ) {
        ioDispatcher = components
        mutableState = nameResolver
        subscriptionSource = containingDeclaration
        accountRepository = typeLookup
        connectivityManager = versionRequirementTable
        ispDetector = metadataVersion
        analyticsContext = container
        // For a declaration named Foo this gives: Deserializer for "Foo".
        val deserializerName = "Deserializer for \"" + containingDeclaration.name + "\""
        val containerDescription = if (container == null) {
            "[container not found]"
        } else {
            "Class '" + container.a().b().b() + "'"
        }
        // The we.B_2 built here is kept in pendingTelecom; createChild reads it back and passes it
        // to each child as its parent deserializer.
        pendingTelecom = we.B_2(this, parentDeserializer, typeParameters, deserializerName, containerDescription)
        state = we.r_2(this)
    }

    companion object {
        @JvmStatic
        suspend fun detectIspProvider(viewModel: B2bProviderViewModel, subscription: Subscription): B2bProvider? {
            // Calls detect up to two times. The first success is matched against the
            // subscription's providers by name. Each failure is logged with a 1-based attempt
            // number. Example: attempt 1 fails, attempt 2 succeeds, and the matched provider is
            // returned. Null is returned only after both attempts fail.
            val attempts = 2
            for (attempt in 0 until attempts) {
                val result = (viewModel.ispDetector as DetectIspUseCase).detect()
                if (result.isSuccess) {
                    return subscription.detectedB2bProvider(result.getOrThrow().name)
                }
                result.exceptionOrNull()?.let { error ->
                    Timber.d(error, "ISP detection attempt ${attempt + 1} failed")
                }
            }
            return null
        }

        @JvmStatic
        suspend fun resolveTelecomProvider(viewModel: B2bProviderViewModel, subscription: Subscription): B2bProvider? {
            // A telecom stored by openForContent takes precedence over the account credentials.
            val pending = viewModel.pendingTelecom as ResolvedTelecom?
            if (pending != null) {
                return subscription.detectedB2bProvider(pending.telecomName, pending.flowType)
            }
            // If the credentials have no telecom, the name "" is used; if they cannot be loaded at
            // all, the error is logged and null returned.
            val telecom = (viewModel.accountRepository as AuthRepositoryImpl).getUserCredentials()
                .map { credentials -> ResolvedTelecom(credentials.telecom ?: "", credentials.telecomFlowType()) }
                .getOrElse { error ->
                    Timber.d(error)
                    return null
                }
            return subscription.detectedB2bProvider(telecom.telecomName, telecom.flowType)
        }

        @JvmStatic
        fun childOf(
            parent: B2bProviderViewModel,
            declaration: Od.p,
            typeParameterProtos: List<*>,
        ): B2bProviderViewModel = parent.createChild(
            declaration,
            typeParameterProtos,
            parent.mutableState as ge.e_2,
            parent.accountRepository as ge.f_2?,
            parent.connectivityManager as ge.g_2,
            parent.ispDetector as ge.a_2,
        )
    }

    /**
     * Clears the mismatch flag before the switch task launches, so the prompt is not shown again
     * while the switch runs; event code 14 records the confirmation.
     */
    fun onSwitchAccountConfirmed(scope: ScreenScope, deepLinkUserId: String) {
        (AnalyticsHolder.get() as EventDispatcher).track(AnalyticsStringEvent(deepLinkUserId, 14))
        (mutableState as MutableStateFlow<MainActivityState>).update {
            it.copy(deepLinkAccountMismatch = false)
        }
        scope.launch(block = AccountSwitchTask(this, null))
    }

    /**
     * Resetting to an empty B2bState closes the sheet and drops any selected category or provider.
     */
    fun onVoucherRedeemTapped() {
        val context = analyticsContext as B2bTrackingContext
        TrackingUtils.track("b2b_Voucher_redeem_tapped", context, B2bContextSetup(context, 1))
        resetState()
    }

    /**
     * The context is replaced first so that both events tracked by selectCategory carry the
     * my_subscriptions source and the current connection type.
     */
    fun openProviderCategory(category: B2bProviderCategory, startedFromBottomSheet: Boolean) {
        analyticsContext = B2bTrackingContext(
            "my_subscriptions",
            startedFromBottomSheet,
            connectionType = connectionType(),
        )
        // Rebuilding B2bState from the current subscription discards any previous sheet, provider
        // or step state.
        val subscription = (subscriptionSource as SubscriptionQueryRouter).currentAccount().subscription
        val newState = B2bState(
            telecomIspProviders = subscription.telecomIspB2bProviders(),
            voucherProviders = subscription.voucherB2bProviders(),
            providerPackages = subscription.providerScreenB2bPackages(),
            startedFromBottomSheet = startedFromBottomSheet,
        )
        (mutableState as MutableStateFlow<B2bState>).value = newState
        // Hides the sheet and records the chosen category; startedFromBottomSheet is kept from the
        // argument.
        selectCategory(category)
    }

    fun onHowToWatchClicked(scope: ScreenScope) {
        val context = analyticsContext as B2bTrackingContext
        TrackingUtils.track("how_to_watch_clicked", context, B2bContextSetup(context, 2))
        val subscription = (subscriptionSource as SubscriptionQueryRouter).currentAccount().subscription
        // startedFromBottomSheet = true makes dismissProviderSelection return to this sheet rather
        // than close everything.
        val newState = B2bState(
            telecomIspProviders = subscription.telecomIspB2bProviders(),
            voucherProviders = subscription.voucherB2bProviders(),
            providerPackages = subscription.providerScreenB2bPackages(),
        ).copy(isSheetVisible = true, startedFromBottomSheet = true)
        (mutableState as MutableStateFlow<B2bState>).value = newState
        // Provider loading runs on the stored dispatcher within the caller's screen scope, so it
        // stops when that scope ends.
        scope.launch(ioDispatcher as CoroutineDispatcher, block = LoadProvidersTask(this, null))
    }

    /**
     * Detaches all three listeners from the bus attached before, attaches them to the new one and
     * stores it in pendingTelecom. Passing null only detaches. The start listener is registered
     * for both AdBreakStarted and AdStarted.
     */
    fun setEventBus(bus: EventBus?) {
        val current = pendingTelecom as EventBus?
        val deepLinkListener = analyticsContext as ControlsEventListener
        val finishListener = ispDetector as ControlsEventListener
        val startListener = connectivityManager as ControlsEventListener
        if (current != null) {
            current.removeListener(startListener)
            current.removeListener(finishListener)
            current.removeListener(deepLinkListener)
        }
        if (bus != null) {
            bus.addListener(AdBreakStarted::class, startListener)
            bus.addListener(AdBreakFinished::class, finishListener)
            bus.addListener(DeepLinkEvent::class, deepLinkListener)
            bus.addListener(AdStarted::class, startListener)
        }
        pendingTelecom = bus
    }

    /**
     * The bus must be detached before the scope is cancelled, so that no listener outlives the
     * state it updates.
     */
    override fun dispose() {
        setEventBus(null)
        (accountRepository as CloseableCoroutineScope).cancel()
    }

    /**
     * Three outcomes. Logged out: the target id is remembered and login is requested. Empty id or
     * same user: the action is sent at once. Different user: the mismatch prompt is raised.
     * Example: logged in as "a", link for "b", so the mismatch flag is set and event code 12 is
     * tracked.
     */
    fun handleDeepLink(deepLinkUserId: String, authState: AuthState, action: PostLoginAction) {
        // Stored before any branch, so the action is kept in every case, including the logged-out
        // one.
        pendingTelecom = action
        val loggedIn = authState.isLoggedIn
        val events = connectivityManager as SendChannel<Any>
        val activityState = mutableState as MutableStateFlow<MainActivityState>
        if (!loggedIn) {
            activityState.update { it.copy(deepLinkUserId = deepLinkUserId) }
            events.trySend(LoginRequiredEvent())
            return
        }
        if (deepLinkUserId.length == 0 || authState.userId == deepLinkUserId) {
            activityState.update { it.copy(deepLinkUserId = "") }
            events.trySend(action)
            return
        }
        // Logged in as a different user than the link targets
        activityState.update { it.copy(deepLinkAccountMismatch = true, deepLinkUserId = deepLinkUserId) }
        (AnalyticsHolder.get() as EventDispatcher).track(AnalyticsStringEvent(deepLinkUserId, 12))
    }

    /**
     * Builds a child deserializer context that shares this context's components and container and
     * has this one's we.B_2 as its parent.
     */
    fun createChild(
        declaration: Ld.k_2,
        typeParameterProtos: List<*>,
        nameResolver: ge.e_2,
        typeLookup: ge.f_2?,
        versionRequirementTable: ge.g_2,
        metadataVersion: ge.a_2,
    ): B2bProviderViewModel {
        val major = metadataVersion.b
        // The parent's own requirement table is kept unless the version is at least 1.4. Example:
        // b=1, c=3 keeps the parent's table; b=1, c=4 or b=2 uses the passed table.
        val requirements = if ((major != 1 || metadataVersion.c < 4) && major <= 1) {
            connectivityManager as ge.g_2
        } else {
            versionRequirementTable
        }
        val parentDeserializer = pendingTelecom as we.B_2?
        return B2bProviderViewModel(
            ioDispatcher as we.i_2,
            nameResolver,
            declaration,
            typeLookup,
            requirements,
            metadataVersion,
            analyticsContext as ce.g_2?,
            parentDeserializer,
            typeParameterProtos,
        )
    }

    fun resetState() {
        (mutableState as MutableStateFlow<B2bState>).value = B2bState()
    }

    /**
     * Maps the monitor's current status to an analytics label; any disconnected status gives
     * "unknown". The when is exhaustive, so a new NetworkType value would have to be added here.
     */
    fun connectionType(): String {
        val monitor = connectivityManager as ConnectivityMonitor
        return when (val status = monitor.networkStatus(monitor.systemConnectivity)) {
            is ConnectedNetwork -> when (status.type) {
                NetworkType.WIFI -> "wifi"
                NetworkType.CELLULAR -> "cellular"
                NetworkType.ETHERNET -> "ethernet"
            }

            DisconnectedNetwork -> "unknown"
        }
    }

    /**
     * Event code 13 records the refusal; clearing the user id as well stops the mismatch prompt
     * from coming back for this link.
     */
    fun onKeepCurrentAccount(deepLinkUserId: String) {
        (AnalyticsHolder.get() as EventDispatcher).track(AnalyticsStringEvent(deepLinkUserId, 13))
        (mutableState as MutableStateFlow<MainActivityState>).update {
            it.copy(deepLinkAccountMismatch = false, deepLinkUserId = "")
        }
    }

    /**
     * Steps back one level. Example: a guide opened from the TELCO_ISP category clears only the
     * provider and shows that list again. A guide opened straight from the sheet reopens the
     * sheet. A category reached from the sheet returns to the sheet without a category. Anything
     * else resets to an empty state, which closes everything.
     */
    fun dismissProviderSelection() {
        (mutableState as MutableStateFlow<B2bState>).update { current ->
            when {
                // Provider guide opened from a category → back to that category
                current.selectedProvider != null && current.selectedCategory != null ->
                    current.copy(selectedProvider = null)
                // Provider guide only → back to the sheet
                current.selectedProvider != null ->
                    current.copy(isSheetVisible = true, selectedProvider = null)
                // Started from the sheet → back to it without a category
                current.startedFromBottomSheet ->
                    current.copy(isSheetVisible = true, selectedCategory = null)
                // Otherwise close everything
                else -> B2bState()
            }
        }
    }

    /**
     * Tracks the tap, hides the sheet in favour of the category list and then tracks the list
     * view. Both events use the same context, because nothing here replaces it.
     */
    fun selectCategory(category: B2bProviderCategory) {
        val context = analyticsContext as B2bTrackingContext
        val categoryName = FragmentUtils.analyticsName(category)
        TrackingUtils.track("b2b_provider_category_tapped", context, AnalyticsStringEvent(categoryName, 19))
        (mutableState as MutableStateFlow<B2bState>).update {
            it.copy(isSheetVisible = false, selectedCategory = category)
        }
        val listContext = analyticsContext as B2bTrackingContext
        val listCategoryName = FragmentUtils.analyticsName(category)
        TrackingUtils.track("b2b_provider_list_viewed", listContext, AnalyticsStringEvent(listCategoryName, 20))
    }

    /**
     * Only the step changes; the provider lists and selections already in the state are kept.
     */
    fun markProvidersNotDetected() {
        (mutableState as MutableStateFlow<B2bState>).update {
            it.copy(step = B2bProvidersStep.PROVIDERS_NOT_DETECTED)
        }
    }

    fun onProviderContactTapped(contactMethod: String) {
        // With no provider selected, nothing is tracked.
        val selectedProvider = (mutableState as StateFlow<B2bState>).value.selectedProvider ?: return
        val context = analyticsContext as B2bTrackingContext
        val name = selectedProvider.name
        TrackingUtils.track("b2b_provider_contact_tapped", context, TrackerSetup(name, contactMethod, 7))
    }

    fun onBottomSheetDismissed() {
        val context = analyticsContext as B2bTrackingContext
        TrackingUtils.track("b2b_bottom_sheet_dismissed", context, NOOP_TRACK)
        resetState()
    }

    /**
     * Opens the provider sheet for a piece of content. A non-empty [telecomName] is kept as the
     * telecom to use when matching providers.
     */
    fun openForContent(
        scope: ScreenScope,
        contentId: String,
        contentType: String,
        telecomName: String,
        telecomFlowType: TelecomFlowType,
    ) {
        // An empty name gives null, which clears any telecom kept from earlier content, so
        // resolveTelecomProvider falls back to the account credentials.
        val name: String? = if (telecomName.length <= 0) null else telecomName
        pendingTelecom = if (name != null) ResolvedTelecom(name, telecomFlowType) else null
        // A contentType of "movie" gives the movie_details source; any other value, an empty one
        // included, gives series_details.
        analyticsContext = B2bTrackingContext(
            if (contentType == "movie") "movie_details" else "series_details",
            true,
            contentId = contentId,
            contentType = contentType,
            connectionType = connectionType(),
        )
        // Shares the sheet-opening path, so the how_to_watch_clicked event is tracked with the
        // content context built just above.
        onHowToWatchClicked(scope)
    }

    fun onProviderAppOpened() {
        // With no provider selected, nothing is tracked.
        val selectedProvider = (mutableState as StateFlow<B2bState>).value.selectedProvider ?: return
        val context = analyticsContext as B2bTrackingContext
        val name = selectedProvider.name
        TrackingUtils.track("b2b_provider_app_opened", context, AnalyticsStringEvent(name, 18))
    }

    fun selectProvider(providerName: String): B2bProvider? {
        val stateFlow = mutableState as MutableStateFlow<B2bState>
        val value = stateFlow.value
        // An unknown name returns null with nothing tracked and no change to the state.
        val provider = value.providerByName(providerName) ?: return null
        val context = analyticsContext as B2bTrackingContext
        val name = provider.name
        val selectedCategory = value.selectedCategory
        // Falls back to TELCO_ISP for the analytics category when the provider was picked straight
        // from the sheet.
        val categoryName = FragmentUtils.analyticsName(selectedCategory ?: B2bProviderCategory.TELCO_ISP)
        // The source is decided by whether the sheet is visible at the moment of selection.
        val source = if (value.isSheetVisible) "bottom_sheet_featured" else "provider_list"
        TrackingUtils.track("b2b_provider_selected", context, ProviderSetup(0, name, categoryName, source))
        // A provider that starts the telecom flow closes the whole sheet and is returned, so the
        // caller can begin that flow; no guide is shown.
        if (provider.startsTelecomFlow) {
            resetState()
            return provider
        }
        val guideCategory = stateFlow.value.selectedCategory ?: B2bProviderCategory.TELCO_ISP
        // Otherwise the sheet is hidden and the provider's guide is shown. Example: selected from
        // the sheet with no category, so the guide event is tracked with TELCO_ISP.
        stateFlow.update { it.copy(isSheetVisible = false, selectedProvider = provider) }
        val guideContext = analyticsContext as B2bTrackingContext
        val guideName = provider.name
        val guideCategoryName = FragmentUtils.analyticsName(guideCategory)
        TrackingUtils.track("b2b_provider_guide_viewed", guideContext, TrackerSetup(guideName, guideCategoryName, 8))
        return provider
    }

    fun onPackageExpanded() {
        val selectedCategory = (mutableState as StateFlow<B2bState>).value.selectedCategory
        // With no category selected, the event is tracked under TELCO_ISP, as in selectProvider.
        val category = selectedCategory ?: B2bProviderCategory.TELCO_ISP
        val context = analyticsContext as B2bTrackingContext
        val categoryName = FragmentUtils.analyticsName(category)
        TrackingUtils.track("b2b_subscription_package_expanded", context, AnalyticsStringEvent(categoryName, 21))
    }
}
