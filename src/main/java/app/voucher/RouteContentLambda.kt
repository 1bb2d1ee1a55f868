/*
 * Holds six captured values and a branch number, and on each invoke runs one of five bodies.
 * Branch 0 is a voucher code input field, 1 a category page route, 2 a callback run after a
 * voucher result that navigates, and 3 the settings route; any other number runs the
 * manage-subscription route. The composable bodies take the Composer as the second argument, and
 * branch 2 takes an asset id and two booleans instead. Each body casts the fields it reads to the
 * type it expects, so a caller must fill first through sixth in the order the chosen branch
 * expects, or a ClassCastException follows.
 */
package app.voucher

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import app.action.OnAssetClicked
import app.action.OnAutoPlay
import app.action.OnShowSubscriptionInfoModal
import app.subscription.SubscriptionCheckedCallback
import app.analytics.TimeRangeUtils
import app.api.ActionSourceProvider
import app.api.TopLevelNavigationItem
import app.callbacks.SubscriptionActionLambda
import app.callbacks.ValueChangeLambda
import app.category.CategoryScreen
import app.common.ui.CodeVisualTransformation
import app.common.ui.ContentClickHandler
import app.container.PageContainerViewModel
import app.container.PageContainerViewModelProviderFactory
import app.di.ActivityComponentImpl
import app.di.PageContainerAssistedFactory
import app.fragment.helpers.ComposerUtils
import app.fragment.helpers.MutableStateHolder
import app.graphics.ColorConstants
import app.graphics.Shapes
import app.handlers.ForwardingLambda
import app.hilt.ActivityEntryPoint
import app.hiltcompose.ViewModelFactoryProvider
import app.inject.EntryPointResolver
import app.keyboard.ImeActions
import app.keyboard.ImeOptions
import app.lambda.ActionCallbackLambda
import app.lifecycle.ViewModelStoreOwnerLocal
import app.main.ContentDiscoveryCallback
import app.main.EnvRouteHandler
import app.main.FunctionReferenceLambda
import app.main.MenuItemClickLambda
import app.main.NavOptionsLambda
import app.main.NavigationLambda
import app.main.SelectionCallback
import app.main.SettingsEffectCallback
import app.main.SubscriptionAnalyticsAction
import app.main.SubscriptionStates
import app.menu.MenuActionHandler
import app.more.screen.MoreScreen
import app.navigation.ViewAllRoute
import app.navigation2.NavigationItemMapper
import app.navigation3.AppNavigator
import app.navigator.SubscriptionNavigator
import app.settings.SettingsUiState
import app.settings.SettingsViewModel
import app.state.FlowStates
import app.subscription.details.CollectSubscriptionCoroutine
import app.subscription.details.ManageSubscriptionViewModel
import app.subscription.details.ManageSubscriptionViewState
import app.subscription.flow.AppInitScreen
import app.subscription.plans.PlansScreen
import app.subscription.screens.ManageSubscriptionScreen
import app.subscription.screens.SubscriptionInfoScreen
import app.textfield.InputFieldDefaults
import app.textfield.InputFields
import app.theme2.AppColors
import app.theme2.ColorPalette
import app.theme2.ThemeLocals
import app.typography.TextStyleConfig
import app.ui.content.ComposableLambdaFactory
import app.viewmodel.ComposeViewModels
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.subscription.isFree
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.StateFlow

/**
 * Merged composable route lambdas; [classId] selects the body that runs,
 * and each body reads the captured values it needs.
 **/
class RouteContentLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val classId: Int
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    /**
     * Builds the branch 0 body. The arguments are reordered into the fields: formState stays
     * first, onSubmit becomes second, onTextChange third, focusRequester fourth, text fifth and
     * interactionSource sixth. This matches the casts that branch 0 performs, so changing either
     * order alone breaks the field.
     */
    constructor(
        formState: VoucherFormState,
        onSubmit: Function1<*, *>,
        focusRequester: FocusRequester,
        text: String,
        onTextChange: Function1<*, *>,
        interactionSource: MutableInteractionSource
    ) : this(formState, onSubmit, onTextChange, focusRequester, text, interactionSource, 0)

    /**
     * Chooses a body by classId. For the composable branches arg2 is the Composer; only branch 0
     * reads arg3 as changed flags, and only branch 1 reads arg1, as the back stack entry. Branch 2
     * is not composable: arg1 is the asset id, arg2 whether the voucher was redeemed and arg3
     * whether sign-in is required.
     */
    override operator fun invoke(arg1: Any?, arg2: Any?, arg3: Any?) {
        when (classId) {
            0 -> {
                val composer = arg2 as Composer
                val changedFlags = (arg3 as Number).toInt()
                // Nothing changed and the composer may skip this group.
                if ((changedFlags and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // The visual transformation is built anew each time the body runs and is not
                // remembered, unlike the callbacks below.
                val visualTransformation = CodeVisualTransformation(1, 0.toByte())
                composer.startReplaceGroup(-1245724374)
                val formState = first as VoucherFormState
                val onSubmit = second as Function1<*, *>
                // The submit action is rebuilt when formState or onSubmit changes, or when the
                // slot still holds Composer.Empty on first composition. Otherwise the stored
                // instance is reused, so the keyboard actions keep a stable callback across
                // recompositions.
                val submitChanged = composer.changed(formState) or composer.changed(onSubmit)
                var submitAction = composer.rememberedValue()
                if (submitChanged || submitAction === Composer.Empty) {
                    submitAction = ValueChangeLambda(7, formState, onSubmit)
                    composer.updateRememberedValue(submitAction)
                }
                val onDone = submitAction as Function1<*, *>
                composer.endReplaceGroup()
                // The keyboard actions receive the remembered submit callback built from formState
                // and onSubmit.
                val keyboardActions = ImeActions(onDone, null, 62)
                val keyboardOptions = ImeOptions(7, 115)
                composer.startReplaceGroup(-1647318738)
                // The theme colors are read three times from ThemeLocals.localColors, each read in
                // its own replace group with the same key. The reads supply the content, accent
                // and surface colors in turn.
                val textColors = composer.consume(ThemeLocals.localColors) as AppColors
                composer.endReplaceGroup()
                val textStyle = TextStyleConfig(textColors.contentColor(), 0L, null, 0L, null, 0, 0, 0L, null, 16777214)
                val highlight = ColorPalette.highlight
                composer.startReplaceGroup(-1647318738)
                val accentColors = composer.consume(ThemeLocals.localColors) as AppColors
                composer.endReplaceGroup()
                val accent = accentColors.accentColor()
                val transparent = ColorConstants.transparent
                // Highlight and accent are passed alongside three transparent values, and the
                // composer goes in because the colors call runs inside this composition.
                val fieldColors = InputFieldDefaults.colors(
                    0L, 0L, highlight, accent, transparent, transparent, transparent, composer, 2096915
                )
                val shape = Shapes.rectangle
                val modifier = androidx.compose.foundation.layout.d_2.c(Modifier, 1.0f)
                composer.startReplaceGroup(-1647318738)
                val surfaceColors = composer.consume(ThemeLocals.localColors) as AppColors
                composer.endReplaceGroup()
                // fourth must hold the FocusRequester, and the secondary constructor puts it
                // there.
                val focusedModifier = androidx.compose.ui.focus.a_2.a(
                    androidx.compose.foundation.a_2.b(modifier, surfaceColors.surfaceColor(), shape),
                    fourth as FocusRequester
                )
                composer.startReplaceGroup(-1245641006)
                // The focus callback is keyed on onSubmit alone, so a new formState does not
                // rebuild it, unlike the submit action above.
                val focusChanged = composer.changed(onSubmit)
                var focusAction = composer.rememberedValue()
                if (focusChanged || focusAction === Composer.Empty) {
                    focusAction = ForwardingLambda(3, onSubmit)
                    composer.updateRememberedValue(focusAction)
                }
                val onFocusChanged = focusAction as Function1<*, *>
                composer.endReplaceGroup()
                val fieldModifier = androidx.compose.ui.focus.a_2.b(focusedModifier, onFocusChanged)
                composer.startReplaceGroup(-1245714885)
                val onTextChange = third as Function1<*, *>
                // The wrapper that the input field calls on edits is keyed only on onTextChange.
                // The unwrapped onTextChange also goes to the trailing content.
                val textChanged = composer.changed(onTextChange)
                var textChangeAction = composer.rememberedValue()
                if (textChanged || textChangeAction === Composer.Empty) {
                    textChangeAction = ForwardingLambda(4, onTextChange)
                    composer.updateRememberedValue(textChangeAction)
                }
                val onValueChange = textChangeAction as Function1<*, *>
                composer.endReplaceGroup()
                val label = VoucherComposables.label
                val placeholder = VoucherComposables.placeholder
                val text = fifth as String
                // The trailing slot gets a composable remembered under a fixed key. It captures
                // the current text and the unwrapped text-change callback.
                val trailingContent = ComposableLambdaFactory.rememberLambda(
                    -1964529499,
                    composer,
                    VoucherFieldContentLambda(text, onTextChange, 1)
                )
                // The current text from fifth is the field value, and sixth must be the
                // MutableInteractionSource.
                InputFields.outlinedInput(
                    fifth as String,
                    onValueChange,
                    fieldModifier,
                    false,
                    textStyle,
                    label,
                    placeholder,
                    trailingContent,
                    visualTransformation,
                    keyboardOptions,
                    keyboardActions,
                    true,
                    0,
                    0,
                    sixth as MutableInteractionSource,
                    shape,
                    fieldColors,
                    composer,
                    918552576,
                    100687872,
                    99416
                )
            }
            1 -> {
                // Category route: its inputs come from the back stack entry's arguments. When the
                // arguments are null, every read below falls back to false or an empty string.
                val entry = arg1 as NavBackStackEntry
                val composer = arg2 as Composer
                val arguments = entry.arguments
                // A missing liveContent argument counts as not live.
                val isLive = arguments?.getBoolean("liveContent") ?: false
                val scrollState = FlowStates.collectAsState(first as StateFlow<*>, composer)
                // Underscores in the title turn back into slashes; for example a categoryTitle of
                // "A_B" becomes "A/B". A missing title gives an empty string.
                val title = arguments?.getString("categoryTitle")?.replace("_", "/", false) ?: ""
                // Query and template are URL-decoded. Uri.decode returns null for a null input, so
                // a missing argument yields an empty string.
                val query = Uri.decode(arguments?.getString("categoryQuery")) ?: ""
                val viewAllType = ViewAllRoute.getViewAllType(entry)
                val template = Uri.decode(arguments?.getString("containerTemplate")) ?: ""
                val page = second as Page
                composer.startReplaceGroup(465683775)
                // The local context is cast to Activity, so a context that is not an Activity
                // fails the cast here.
                val activity = composer.consume(LocalContext) as Activity
                // The assisted factory comes from the activity's entry point. It feeds a provider
                // factory that carries the page from second together with the title, query,
                // view-all type and template read above.
                val assistedFactory = (EntryPointResolver.resolve(ActivityEntryPoint::class.java, activity) as ActivityComponentImpl)
                    .pageContainerFactoryProvider.get() as PageContainerAssistedFactory
                val providerFactory = PageContainerViewModelProviderFactory(assistedFactory, page, title, query, viewAllType, template)
                composer.startReplaceableGroup(1729797275)
                val creationExtras = entry.defaultViewModelCreationExtras
                // The back stack entry is passed as the owner, together with its default creation
                // extras, when obtaining the PageContainerViewModel.
                val viewModel = ComposeViewModels.viewModelOf(
                    PageContainerViewModel::class,
                    entry,
                    null,
                    providerFactory,
                    creationExtras,
                    composer
                )
                composer.endReplaceableGroup()
                val pageViewModel = viewModel as PageContainerViewModel
                composer.endReplaceGroup()
                val routeHandler = fourth as EnvRouteHandler
                // Live content and the CONTINUE_WATCHING type both use the route handler from
                // fourth. Any other type uses fifth when it is CONTENT_DISCOVERY and sixth
                // otherwise; for example, a non-live CONTENT_DISCOVERY entry gets the
                // ContentDiscoveryCallback.
                val callback: Function1<*, *> =
                    if (!isLive && ViewAllRoute.getViewAllType(entry) != "CONTINUE_WATCHING") {
                        if (ViewAllRoute.getViewAllType(entry) == "CONTENT_DISCOVERY") {
                            fifth as ContentDiscoveryCallback
                        } else {
                            sixth as FunctionReferenceLambda
                        }
                    } else {
                        routeHandler
                    }
                // The state collected from the flow in first must hold a Number, and its int value
                // is passed as the scroll index.
                val scrollIndex = (scrollState.value as Number).toInt()
                CategoryScreen.content(isLive, pageViewModel, third as ContentClickHandler, callback, scrollIndex, composer, 64)
                // Screen entry is reported after the category content has been composed.
                TimeRangeUtils.onScreenEntered("Category", "category", composer, 54)
            }
            2 -> {
                val assetId = arg1 as String
                val redeemed = arg2 as Boolean
                val signInRequired = arg3 as Boolean
                val onAction = first as ActionSourceProvider
                // OnAssetClicked is sent on every call, before any of the navigation below.
                onAction.invoke(OnAssetClicked)
                val navigator = second as AppNavigator
                // On a redeemed voucher, the same three destinations are navigated in a fixed
                // order. A free subscription type from the flow in sixth then shows the
                // subscription info modal, and any other type auto-plays the asset.
                if (redeemed) {
                    if (isFree(SubscriptionStates.currentType(sixth as StateFlow<*>))) {
                        navigator.navigateWithPopUpTo1("sign-in_destination")
                        navigator.navigateWithPopUpTo1("subscription?assetId={assetId}")
                        navigator.navigateWithPopUpTo1("voucher_screen")
                        onAction.invoke(OnShowSubscriptionInfoModal(true))
                    } else {
                        navigator.navigateWithPopUpTo1("sign-in_destination")
                        navigator.navigateWithPopUpTo1("subscription?assetId={assetId}")
                        navigator.navigateWithPopUpTo1("voucher_screen")
                        onAction.invoke(OnAutoPlay(assetId))
                    }
                } else if (((third as MutableStateHolder).value as CharSequence).length <= 0 &&
                    !((fourth as MutableStateHolder).value as Boolean)
                ) {
                    // Reached only when the voucher is not redeemed, the text held in third is
                    // empty and the flag in fourth is false. In every other case nothing follows
                    // beyond OnAssetClicked.
                    if (signInRequired) {
                        navigator.navigateWithPopUpTo1("sign-in_destination")
                    } else {
                        // Navigates to the route of the first top-level item in fifth. first()
                        // throws NoSuchElementException if that list is empty.
                        navigator.navigateToRoute(
                            ((fifth as List<*>).first() as TopLevelNavigationItem).route,
                            NavOptionsLambda.defaultOptions
                        )
                        // An empty asset id navigates without auto-play.
                        if (assetId.length > 0) {
                            onAction.invoke(OnAutoPlay(assetId))
                        }
                    }
                }
            }
            3 -> {
                val composer = arg2 as Composer
                // Without a ViewModelStoreOwner in the local, the body throws
                // IllegalStateException before any view model is created.
                composer.startReplaceableGroup(-550968255)
                val viewModelStoreOwner = ViewModelStoreOwnerLocal.current(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = ViewModelFactoryProvider.create(viewModelStoreOwner, composer)
                composer.startReplaceableGroup(564614654)
                // SettingsViewModel is obtained from that owner with the factory created just
                // above.
                val viewModel = ComposeViewModels.viewModelOfClass(SettingsViewModel::class.java, viewModelStoreOwner, factory, composer)
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                val settingsViewModel = viewModel as SettingsViewModel
                val settingsState = FlowStates.collectAsState(settingsViewModel.uiState, composer)
                // processEvent is a function reference bound to this SettingsViewModel instance,
                // so events go straight to its processEvent method.
                val processEvent = FunctionReferenceLambda(
                    1,
                    settingsViewModel,
                    SettingsViewModel::class.java,
                    "processEvent",
                    "processEvent(Lapp1001/common/feature/more_screen/SettingsEvent;)V",
                    0,
                    4
                )
                val effectCallback = sixth as SettingsEffectCallback
                val eventCollector = SubscriptionAnalyticsAction(settingsViewModel, effectCallback, null)
                // The view model's events flow is collected in an effect by a
                // SubscriptionAnalyticsAction. That action holds the view model and the effect
                // callback taken from sixth.
                ComposerUtils.launchEffect(composer, settingsViewModel.events, eventCollector)
                // Menu entries from first are mapped one by one, and those whose route is empty
                // are dropped. For example, three menus with one empty route give two items.
                val navigationItems = (first as TopLevelNavigationItem).menu.navigationMenus
                    .map { NavigationItemMapper().toNavigationItem(it) }
                    .filter { it.route.length > 0 }
                val state = settingsState.value as SettingsUiState
                composer.startReplaceGroup(-1767513154)
                val menuHandler = second as MenuActionHandler
                // The click wrapper is keyed only on the menu handler from second.
                val handlerChanged = composer.changed(menuHandler)
                var menuClickAction = composer.rememberedValue()
                if (handlerChanged || menuClickAction === Composer.Empty) {
                    menuClickAction = MenuItemClickLambda(menuHandler, 0)
                    composer.updateRememberedValue(menuClickAction)
                }
                val onMenuItemClick = menuClickAction as Function1<*, *>
                composer.endReplaceGroup()
                // third and fifth must be StateFlows and fourth a NavigationLambda.
                MoreScreen.content(
                    processEvent,
                    state,
                    navigationItems,
                    onMenuItemClick,
                    third as StateFlow<*>,
                    fourth as NavigationLambda,
                    fifth as StateFlow<*>,
                    composer,
                    2130432
                )
                // Screen entry is reported as settings after the screen has been composed.
                TimeRangeUtils.onScreenEntered("Settings", "settings", composer, 54)
            }
            else -> {
                // Any classId other than 0 to 3 lands here. The setup matches branch 3 but obtains
                // a ManageSubscriptionViewModel.
                val composer = arg2 as Composer
                composer.startReplaceableGroup(-550968255)
                val viewModelStoreOwner = ViewModelStoreOwnerLocal.current(composer)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val factory = ViewModelFactoryProvider.create(viewModelStoreOwner, composer)
                composer.startReplaceableGroup(564614654)
                val viewModel = ComposeViewModels.viewModelOfClass(ManageSubscriptionViewModel::class.java, viewModelStoreOwner, factory, composer)
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                val manageViewModel = viewModel as ManageSubscriptionViewModel
                val viewState = androidx.compose.runtime.b_2.b(manageViewModel.state, composer)
                val onChecked = first as SubscriptionCheckedCallback
                val onNavigate = sixth as NavigationLambda
                val stateCollector = CollectSubscriptionCoroutine(manageViewModel, onChecked, onNavigate, null)
                // The view model's events are collected by a coroutine holding the checked
                // callback from first and the navigation callback from sixth.
                ComposerUtils.launchEffect(composer, manageViewModel.events, stateCollector)
                // The group opened here is closed separately in each arm of the following if.
                // Moving either endReplaceGroup would leave the groups unbalanced.
                composer.startReplaceGroup(-1788634508)
                if (!(viewState.value as ManageSubscriptionViewState).isInitialDataLoaded) {
                    // Until the initial data is loaded, only the loading screen is shown.
                    AppInitScreen.showLoading(false, composer, 0, 1)
                    composer.endReplaceGroup()
                } else {
                    composer.endReplaceGroup()
                    val free = isFree((viewState.value as ManageSubscriptionViewState).userSubscriptionType)
                    val navigator = second as SubscriptionNavigator
                    // Free users with no visible subscriptions get the plans or info screen, and
                    // everyone else gets the manage screen. For example, a free type with an empty
                    // list shows plans or info, while a free type with one visible subscription
                    // shows the manage screen.
                    if (free && (viewState.value as ManageSubscriptionViewState).visibleSubscriptions.isEmpty()) {
                        composer.startReplaceGroup(387169935)
                        composer.startReplaceGroup(-1788624635)
                        // The plan action is keyed only on the checked callback.
                        val checkedChanged = composer.changed(onChecked)
                        var checkedAction = composer.rememberedValue()
                        if (checkedChanged || checkedAction === Composer.Empty) {
                            checkedAction = ActionCallbackLambda(onChecked, 28)
                            composer.updateRememberedValue(checkedAction)
                        }
                        val onPlanAction = checkedAction as Function1<*, *>
                        composer.endReplaceGroup()
                        AppInitScreen.bindViewModel(manageViewModel, composer, 8)
                        // When isInsideIraq is true, PlansScreen gets the plan action and the
                        // SelectionCallback from third. Otherwise SubscriptionInfoScreen gets the
                        // NavigationLambda from fourth.
                        if ((viewState.value as ManageSubscriptionViewState).isInsideIraq) {
                            composer.startReplaceGroup(388428039)
                            PlansScreen.content(
                                viewState.value as ManageSubscriptionViewState,
                                navigator,
                                onPlanAction,
                                third as SelectionCallback,
                                composer,
                                8
                            )
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(388731405)
                            SubscriptionInfoScreen.content(navigator, fourth as NavigationLambda, composer, 0)
                            composer.endReplaceGroup()
                        }
                        // Screen entry is reported only on the plans or info path; the
                        // manage-screen path reports nothing here.
                        TimeRangeUtils.onScreenEntered("Subscription", "manage_subscribe", composer, 54)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(389048721)
                        // fifth must be a SubscriptionActionLambda.
                        ManageSubscriptionScreen.content(
                            viewState.value as ManageSubscriptionViewState,
                            navigator,
                            fifth as SubscriptionActionLambda,
                            composer,
                            8
                        )
                        composer.endReplaceGroup()
                    }
                }
            }
        }
    }
}
