/*
 * Holds the Compose content for several navigation destinations and screen slots in one class: an
 * integer kind picks the branch that invoke runs, and each branch casts the three untyped
 * constructor arguments to the types it needs. invoke has the three-argument shape of a composable
 * content lambda, with p2 as the Composer and p3 as an integer that many branches test as a bit
 * mask together with composer.skipping. Destination branches read p1 as a NavBackStackEntry, the
 * app bar branch as a RowScope and the fallback branch as a BoxWithConstraintsScope. Callers must
 * pass arguments whose runtime types match the kind: class casts throw ClassCastException on a
 * mismatch, and casts to function types fail only when the value is called. Several branches build
 * layout nodes by hand, so each startReusableNode needs its endNode and each start group its
 * matching end, in reverse order.
 */
package app.navigation

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.LocalColors
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTypography
import androidx.compose.material.ProvideTextStyle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.createHiltViewModelFactory
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import analytics.TrackScreenView
import app.container.CategoryViewModel
import app.category.CategoryViewModelFactory
import app.category.di.CategoryEntryPoint
import app.category.ui.CategoryScreen
import app.di.ActivityEntryPoints
import app.downloads.DownloadUiState
import app.downloads.navigation.DownloadsNavigator
import app.downloads.ui.DownloadedEpisodes
import app.downloads.ui.DownloadsList
import app.downloads.ui.Snackbar
import app.features.DownloadsViewModel
import app.features.SettingsAction
import app.maintenance.MaintenanceMessage
import app.maintenance.MaintenanceSection
import app.navigation.callbacks.OtpCallbacks
import app.navigation.callbacks.ViewModelAction
import app.navigation.callbacks.ViewModelItemAction
import app.navigation.routes.AuthNavigation
import app.navigation.routes.ComposeBoundary
import app.navigation.routes.MaintenanceActions
import app.navigation.routes.PackageNavigation
import app.navigation.routes.RouteCallback
import app.navigation.routes.SearchApiDelegate
import app.navigation.tabs.BottomTab
import app.onboarding.OnboardingButtons
import app.otp.OtpCallbackAction
import app.otp.OtpDestination
import app.otp.OtpNavigateAction
import app.otp.ui.OtpScreen
import app.profile.ProfileScreen
import app.search.effects.SearchStartEffect
import app.search.navigation.SearchController
import app.search.SearchScreenViewState
import app.search.ui.SearchScreen
import app.password.ui.SheetActionRunner
import app.settings.ui.SettingsSectionContent
import app.subscription.SubscriptionState
import app.subscription.flow.SubscriptionViewModel
import app.subscription.actions.SubscriptionActions
import app.subscription.domain.DefaultCheckInUseCase
import app.subscription.navigation.SubscriptionDestination
import app.subscription.ui.PackageDetailsScreen
import app.ui.common.SheetContent
import app.ui.common.collectState
import app.ui.components.Illustration
import app.ui.components.SeasonSelector
import app.ui.illustration.IllustrationSpec
import app.ui.model.SnackbarMessage
import app.ui.navigation.AppNavigator
import app.ui.sheet.SettingsScreenState
import app.ui.theme.screenBackgroundBrush
import app.ui.theme.withScreenBackground
import app.ui.util.ScrollableColumn
import app.ui.util.decodeNavArgument
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.download.DownloadItemShow
import app1001.common.domain.model.mika.Maintenance

/** Composable content lambdas for destinations and screen slots, selected by [kind]. */
class ScreenLambda(
  private val firstArg: Any?,
  private val kind: Int,
  private val secondArg: Any?,
  private val thirdArg: Any?,
) : Function3<Any?, Any?, Any?, Unit> {

  /**
   * Builds the profile slot as kind 9; page, onFirst and onSecond land in firstArg, secondArg and
   * thirdArg, which the kind 9 branch passes to ProfileScreen in that order.
   */
  constructor(page: Page, onFirst: () -> Unit, onSecond: () -> Unit) : this(page, 9, onFirst, onSecond)

  /**
   * Builds the settings slot as kind 7; the state goes last into thirdArg, after the two
   * callbacks, matching the order in which the kind 7 branch passes them to
   * SettingsSectionContent.
   */
  constructor(onFirst: () -> Unit, onSecond: () -> Unit, state: SubscriptionState) :
    this(onFirst, 7, onSecond, state)

  /**
   * Returns nothing; every branch writes its output into the composition held by the Composer in
   * p2. Any kind outside 0 to 13, including negative values, falls to the maintenance layout in
   * the else branch.
   */
  override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
    when (kind) {
      0 -> {
        val backStackEntry = p1 as NavBackStackEntry
        val composer = p2 as Composer
        CategoryDestination.arguments
        val arguments = backStackEntry.arguments
        // A null arguments bundle or a missing key gives an empty string, so the screen still
        // composes; a route without categoryType hands "" to the factory.
        val categoryTitle = arguments?.getString("categoryTitle") ?: ""
        val categoryId = arguments?.getString("categoryId") ?: ""
        val categoryType = arguments?.getString("categoryType") ?: ""
        val page = firstArg as Page
        composer.startReplaceGroup(1044870122)
        val activity = composer.consume(LocalContext) as Activity
        val assistedFactory =
          ActivityEntryPoints.get(CategoryEntryPoint::class.java, activity).categoryViewModelFactory()
        // The factory is rebuilt on every composition, but when a CategoryViewModel is already
        // stored for this back stack entry the existing one is returned, so the factory and its
        // arguments matter only on first creation.
        val factory = CategoryViewModelFactory(assistedFactory, page, categoryTitle, categoryId, categoryType)
        composer.startReplaceableGroup(1729797275)
        val creationExtras = backStackEntry.defaultViewModelCreationExtras
        // Scoped to backStackEntry, so each entry of this destination has its own
        // CategoryViewModel, which lives as long as that entry stays on the back stack.
        val viewModel = viewModel(
          CategoryViewModel::class,
          backStackEntry,
          null,
          factory,
          creationExtras,
          composer,
        ) as CategoryViewModel
        // Groups close in reverse order of opening: first the replaceable group around the view
        // model lookup, then the replace group opened before the activity was read.
        composer.endReplaceableGroup()
        composer.endReplaceGroup()
        CategoryScreen(viewModel, secondArg as AppNavigator, thirdArg as ComposeBoundary, composer, 8)
        // The screen view is reported under the category title, so a route with no categoryTitle
        // is reported with an empty name.
        TrackScreenView(categoryTitle, "category", composer, 48)
      }

      1 -> {
        val composer = p2 as Composer
        // Skips the body only when p3 masked with 0x51 equals 16 and the composer allows skipping;
        // otherwise it composes the sheet around an action runner built from the three arguments.
        if (((p3 as Number).toInt() and 0x51) != 16 || !composer.skipping) {
          SheetContent(
            SheetActionRunner(
              firstArg as SettingsAction,
              secondArg as SettingsScreenState,
              thirdArg as () -> Unit,
              16,
            ),
            composer,
            0,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      2 -> {
        val composer = p2 as Composer
        if (((p3 as Number).toInt() and 0x51) != 16 || !composer.skipping) {
          // Offers every season of the show from secondArg, with firstArg as the current season
          // and thirdArg called with the season that is picked; the skip test is the same as in
          // kind 1.
          SeasonSelector(
            firstArg as Season,
            (secondArg as Show).seasons,
            thirdArg as (Season) -> Unit,
            composer,
            Season.`$stable` or 0x40,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      // App bar row: optional navigation icon, weighted title and actions
      3 -> {
        val rowScope = p1 as RowScope
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // When p3 has neither bit of 6 set, the row scope is compared with its remembered value
        // and 4 or 2 is added; for example p3 of 0 with an unchanged scope gives dirty 2.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(rowScope)) 4 else 2) else changed
        // With dirty 2 from that example, 2 and 0x13 is 2, not 18, so the row composes; a skip
        // needs exactly 18 in the bits of 0x13 and a composer that allows skipping.
        if ((dirty and 0x13) == 18 && composer.skipping) {
          composer.skipToGroupEnd()
          return
        }
        val verticalAlignment = Alignment.CenterVertically
        val navigationIcon = firstArg as ((Composer, Int) -> Unit)?
        if (navigationIcon == null) {
          composer.startReplaceGroup(1108907693)
          Spacer(composer, TitleInsetWithoutIcon)
          composer.endReplaceGroup()
        } else {
          composer.startReplaceGroup(1108973289)
          val iconModifier = TitleIconModifier
          val iconMeasurePolicy = rowMeasurePolicy(Arrangement.Start, verticalAlignment, composer, 48)
          val iconKeyHash = composer.compoundKeyHash
          val iconLocalMap = composer.currentCompositionLocalMap
          val iconMaterialized = composer.materializeModifier(iconModifier)
          val iconFactory = ComposeUiNode.Constructor
          // Reuses the existing layout node on recomposition and creates one only while inserting;
          // endNode after the icon content closes it, and the measure policy, locals and modifier
          // are set between the two.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(iconFactory)
          } else {
            composer.useNode()
          }
          Updater<ComposeUiNode>(composer).set(iconMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
          Updater<ComposeUiNode>(composer).set(iconLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
          val setIconKeyHash = ComposeUiNode.SetCompositeKeyHash
          // The composite key hash is remembered in the slot table and pushed to the node only on
          // insertion or when it differs, so an unchanged hash is not written on every
          // recomposition.
          if (composer.inserting || composer.rememberedValue() != iconKeyHash) {
            composer.updateRememberedValue(iconKeyHash)
            composer.apply(iconKeyHash, setIconKeyHash)
          }
          Updater<ComposeUiNode>(composer).set(iconMaterialized, ComposeUiNode.SetModifier)
          val iconContentColor = composer.consume(LocalContentColor)
          // Picks the icon alpha from the current content color: in a light palette a luminance
          // above 0.5 counts as high contrast, in a dark palette one below 0.5. White content,
          // luminance 1.0, gives alpha 1.0 in a light palette and 0.87 in a dark one.
          val iconHighContrast = if (composer.consume(LocalColors).isLight) {
            iconContentColor.luminance() > 0.5
          } else {
            iconContentColor.luminance() < 0.5
          }
          CompositionLocalProvider(
            LocalContentAlpha provides if (iconHighContrast) 1.0f else 0.87f,
            navigationIcon,
            composer,
            8,
          )
          composer.endNode()
          composer.endReplaceGroup()
        }
        // A weight of 1 with fill set to true gives the title all the width left over by the icon
        // and the actions, and full height lets its row center the content vertically.
        val titleModifier = with(rowScope) { Modifier.fillMaxHeight(1.0f).weight(1.0f, true) }
        val titleMeasurePolicy = rowMeasurePolicy(Arrangement.Start, verticalAlignment, composer, 48)
        val titleKeyHash = composer.compoundKeyHash
        val titleLocalMap = composer.currentCompositionLocalMap
        val titleMaterialized = composer.materializeModifier(titleModifier)
        val titleFactory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
          composer.createNode(titleFactory)
        } else {
          composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(titleMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(titleLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setTitleKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != titleKeyHash) {
          composer.updateRememberedValue(titleKeyHash)
          composer.apply(titleKeyHash, setTitleKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(titleMaterialized, ComposeUiNode.SetModifier)
        val title = secondArg as (Composer, Int) -> Unit
        // The title is given the h6 style of the current typography and is called inside a
        // remembered composable lambda with flags 0.
        ProvideTextStyle(
          composer.consume(LocalTypography).h6,
          rememberComposableLambda(-1654084516, composer) { titleComposer: Composer, _: Int ->
            title(titleComposer, 0)
          },
          composer,
          48,
        )
        // Closing the title node here puts the actions after it as siblings in the outer row, not
        // inside the title.
        composer.endNode()
        val actionsContentColor = composer.consume(LocalContentColor)
        // Same contrast test as for the icon, but with alphas 0.74 and 0.6, so in either case the
        // actions are drawn dimmer than the icon's 1.0 or 0.87.
        val actionsHighContrast = if (composer.consume(LocalColors).isLight) {
          actionsContentColor.luminance() > 0.5
        } else {
          actionsContentColor.luminance() < 0.5
        }
        val actions = thirdArg as (RowScope, Composer, Int) -> Unit
        CompositionLocalProvider(
          LocalContentAlpha provides if (actionsHighContrast) 0.74f else 0.6f,
          rememberComposableLambda(2129753671, composer) { actionsComposer: Composer, _: Int ->
            actions(rowScope, actionsComposer, 0)
          },
          composer,
          56,
        )
      }

      4 -> {
        val composer = p2 as Composer
        if (((p3 as Number).toInt() and 0x51) != 16 || !composer.skipping) {
          val uiState = thirdArg as State<DownloadUiState>
          val selectedItemId = uiState.value.selectedItemId
          val viewModel = firstArg as DownloadsViewModel
          val navigator = secondArg as DownloadsNavigator
          // A non-empty selectedItemId shows the episodes of that one show; an empty id shows the
          // full downloads list.
          if (selectedItemId.length > 0) {
            composer.startReplaceGroup(-672903508)
            // Requires an item whose id matches the selected id, since first throws
            // NoSuchElementException when none does, and that item must be a DownloadItemShow or
            // the cast throws.
            val show = uiState.value.items.first { it.id == uiState.value.selectedItemId } as DownloadItemShow
            composer.startReplaceGroup(-1268630738)
            // Each callback is remembered in its own group and rebuilt only when the view model
            // instance changes, so DownloadedEpisodes gets the same lambda objects across
            // recompositions.
            val backChanged = composer.changed(viewModel)
            var onBack = composer.rememberedValue()
            if (backChanged || onBack === Composer.Empty) {
              onBack = ViewModelAction(viewModel, 2)
              composer.updateRememberedValue(onBack)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1268621747)
            val playChanged = composer.changed(viewModel)
            var onPlay = composer.rememberedValue()
            if (playChanged || onPlay === Composer.Empty) {
              onPlay = ViewModelItemAction(viewModel, 0)
              composer.updateRememberedValue(onPlay)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1268616435)
            val deleteChanged = composer.changed(viewModel)
            var onDelete = composer.rememberedValue()
            if (deleteChanged || onDelete === Composer.Empty) {
              onDelete = ViewModelItemAction(viewModel, 1)
              composer.updateRememberedValue(onDelete)
            }
            composer.endReplaceGroup()
            DownloadedEpisodes(
              show,
              onBack as () -> Unit,
              onPlay as (Any?) -> Unit,
              onDelete as (Any?) -> Unit,
              navigator,
              composer,
              DownloadItemShow.`$stable`,
            )
            // Closes the group for the selected-show path; the two paths open groups with
            // different keys, so switching between them replaces the content.
            composer.endReplaceGroup()
          } else {
            composer.startReplaceGroup(-672221570)
            val items = uiState.value.items
            composer.startReplaceGroup(-1268605354)
            val openChanged = composer.changed(viewModel)
            var onOpen = composer.rememberedValue()
            if (openChanged || onOpen === Composer.Empty) {
              // The list path builds its own three remembered callbacks with the codes 2, 3 and 4,
              // in groups keyed apart from the detail path, so remembered values from one path are
              // never read by the other.
              onOpen = ViewModelItemAction(viewModel, 2)
              composer.updateRememberedValue(onOpen)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1268598323)
            val playChanged = composer.changed(viewModel)
            var onPlay = composer.rememberedValue()
            if (playChanged || onPlay === Composer.Empty) {
              onPlay = ViewModelItemAction(viewModel, 3)
              composer.updateRememberedValue(onPlay)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1268593011)
            val deleteChanged = composer.changed(viewModel)
            var onDelete = composer.rememberedValue()
            if (deleteChanged || onDelete === Composer.Empty) {
              onDelete = ViewModelItemAction(viewModel, 4)
              composer.updateRememberedValue(onDelete)
            }
            composer.endReplaceGroup()
            DownloadsList(
              items,
              onOpen as (Any?) -> Unit,
              onPlay as (Any?) -> Unit,
              onDelete as (Any?) -> Unit,
              navigator,
              composer,
              64,
            )
            composer.endReplaceGroup()
          }
        } else {
          composer.skipToGroupEnd()
        }
      }

      5 -> {
        val backStackEntry = p1 as NavBackStackEntry
        val composer = p2 as Composer
        OtpDestination.route
        val arguments = backStackEntry.arguments
        val phoneNumber = arguments?.getString("phone_number") ?: ""
        // Missing flags default to false and missing strings to empty; the token alone goes
        // through decodeNavArgument, which gets null when the key is absent.
        val proceedToSubscription = arguments?.getBoolean("proceed_to_subscription") ?: false
        val backToContentDetails = arguments?.getBoolean("back_to_content_details") ?: false
        val assetId = arguments?.getString("asset_id") ?: ""
        val token = decodeNavArgument(arguments?.getString("token"))
        composer.startReplaceGroup(1177270872)
        val authNavigation = firstArg as AuthNavigation
        // Uses or instead of || so that every changed call runs: each call records its value in
        // the composer, and short-circuiting would skip recording the later keys.
        val navigateChanged = composer.changed(authNavigation) or composer.changed(assetId) or
          composer.changed(proceedToSubscription) or composer.changed(backToContentDetails) or
          composer.changed(token)
        var onNavigate = composer.rememberedValue()
        if (navigateChanged || onNavigate === Composer.Empty) {
          // Rebuilt when the navigation object or any of the four route values changes;
          // phoneNumber is not a key because it goes straight to OtpScreen.
          onNavigate = OtpNavigateAction(authNavigation, assetId, proceedToSubscription, backToContentDetails, token, 1)
          composer.updateRememberedValue(onNavigate)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(1177276651)
        val otpCallbacks = thirdArg as OtpCallbacks
        val callbackChanged = composer.changed(otpCallbacks) or composer.changed(assetId) or
          composer.changed(proceedToSubscription) or composer.changed(backToContentDetails) or
          composer.changed(token)
        var onCallback = composer.rememberedValue()
        if (callbackChanged || onCallback === Composer.Empty) {
          // Built with the same four route values as onNavigate but from the OTP callbacks object,
          // so a change to either object rebuilds only its own callback.
          onCallback = OtpCallbackAction(otpCallbacks, assetId, proceedToSubscription, backToContentDetails, token, 0)
          composer.updateRememberedValue(onCallback)
        }
        composer.endReplaceGroup()
        OtpScreen(
          phoneNumber,
          onNavigate as () -> Unit,
          secondArg as AppNavigator,
          onCallback as () -> Unit,
          null,
          composer,
          0,
        )
      }

      6 -> {
        val composer = p2 as Composer
        if (((p3 as Number).toInt() and 0x51) != 16 || !composer.skipping) {
          // The snackbar gets the message from firstArg, whether the user is logged in from
          // AuthState, and thirdArg as its callback; the skip test is the same as in kind 1.
          Snackbar(
            Modifier,
            firstArg as SnackbarMessage,
            null,
            false,
            (secondArg as AuthState).isLoggedIn,
            thirdArg as () -> Unit,
            null,
            composer,
            6,
            76,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      7 -> {
        val composer = p2 as Composer
        if (((p3 as Number).toInt() and 0x51) != 16 || !composer.skipping) {
          // The settings content goes in as a remembered composable lambda, so the column receives
          // the same content object across recompositions; the other column parameters are null or
          // zero.
          ScrollableColumn(
            null,
            null,
            0L,
            0L,
            null,
            0.0f,
            rememberComposableLambda(
              -514693870,
              composer,
              SettingsSectionContent(
                firstArg as () -> Unit,
                secondArg as () -> Unit,
                thirdArg as SubscriptionState,
              ),
            ),
            composer,
            1572864,
            63,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      8 -> {
        val composer = p2 as Composer
        composer.startReplaceableGroup(-550968255)
        // Reads the store owner from the composition and throws IllegalStateException when none is
        // provided, so this content has to compose below a provider of LocalViewModelStoreOwner.
        val viewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(composer)
          ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val hiltViewModelFactory = createHiltViewModelFactory(viewModelStoreOwner, composer)
        composer.startReplaceableGroup(564614654)
        // The Hilt factory is used only when the owner holds no SubscriptionViewModel yet; later
        // compositions under the same owner get the stored instance.
        val viewModel = viewModel(
          SubscriptionViewModel::class.java,
          viewModelStoreOwner,
          hiltViewModelFactory,
          composer,
        ) as SubscriptionViewModel
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        OnboardingButtons(
          collectState(viewModel.state, composer).value as SubscriptionState,
          firstArg as SubscriptionActions,
          secondArg as RouteCallback,
          thirdArg as RouteCallback,
          composer,
          8,
        )
      }

      9 -> {
        val composer = p2 as Composer
        ProfileScreen(
          firstArg as Page,
          null,
          secondArg as () -> Unit,
          thirdArg as () -> Unit,
          composer,
          Page.`$stable`,
        )
        // Reported under a fixed name and type, while the category destination reports under its
        // title.
        TrackScreenView("Profile", "profile", composer, 54)
      }

      10 -> {
        val composer = p2 as Composer
        if (((p3 as Number).toInt() and 0x51) != 16 || !composer.skipping) {
          // Same as kind 6, but the snackbar wraps its content size and takes the login state from
          // the search view state, with the search delegate as its callback.
          Snackbar(
            Modifier.wrapContentSize(),
            firstArg as SnackbarMessage,
            null,
            false,
            (secondArg as SearchScreenViewState).isLoggedIn,
            thirdArg as SearchApiDelegate,
            null,
            composer,
            6,
            76,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      11 -> {
        val composer = p2 as Composer
        SearchScreen(
          null,
          firstArg as SearchController,
          secondArg as AppNavigator,
          thirdArg as SearchApiDelegate,
          composer,
          0,
        )
        TrackScreenView("Search", "search", composer, 54)
        // Keyed on Unit, so SearchStartEffect starts once when this content enters the composition
        // and is cancelled when it leaves, and is not restarted on recomposition.
        LaunchedEffect(composer, Unit, SearchStartEffect(2, null))
      }

      12 -> {
        val composer = p2 as Composer
        val tabDef = secondArg as BottomTab
        // Label falls back to the route id, then to the tab identity
        val tabLabel = run {
          var result = tabDef.fallbackLabel
          if (result.isBlank()) {
            result = tabDef.route.id
            if (result.isBlank()) {
              result = tabDef.identity
            }
          }
          result
        }
        // The identity is passed beside the label, so it reaches the section even when the label
        // came from the fallback label or the route id.
        MaintenanceSection(
          firstArg as Maintenance,
          tabLabel,
          tabDef.identity,
          thirdArg as MaintenanceActions,
          composer,
          Maintenance.`$stable`,
        )
      }

      13 -> {
        val backStackEntry = p1 as NavBackStackEntry
        val composer = p2 as Composer
        SubscriptionDestination.arguments
        val arguments = backStackEntry.arguments
        val subscriptionSource = arguments?.getString("subscription_source") ?: ""
        // Defaults to 0 when the bundle is null; Bundle.getInt also returns 0 for a missing key,
        // so a route without package_code gets 0 either way.
        val packageCode = arguments?.getInt("package_code") ?: 0
        PackageDetailsScreen(
          firstArg as DefaultCheckInUseCase,
          subscriptionSource,
          packageCode,
          secondArg as SubscriptionActions,
          thirdArg as PackageNavigation,
          composer,
          64,
        )
      }

      else -> {
        val constraintsScope = p1 as BoxWithConstraintsScope
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // Same dirty scheme as the app bar branch but with masks 0xe and 0x5b; the constraints
        // scope is compared only when p3 carries none of the bits of 0xe.
        val dirty =
          if ((changed and 0xe) == 0) changed or (if (composer.changed(constraintsScope)) 4 else 2) else changed
        if ((dirty and 0x5b) == 18 && composer.skipping) {
          composer.skipToGroupEnd()
          return
        }
        // Sizes scale with the available space, clamped to fixed bounds
        val iconSize = (constraintsScope.maxWidth * 0.34133333f).coerceIn(96.dp, 144.dp)
        // A maxHeight of 400dp gives about 25.6dp of vertical padding and 20.4dp of spacing; at
        // 800dp they come to 51.1dp and 40.9dp, clamped to 40dp and 32dp.
        val verticalPadding = (constraintsScope.maxHeight * 0.063897766f).coerceIn(16.dp, 40.dp)
        val iconSpacing = (constraintsScope.maxHeight * 0.05111821f).coerceIn(16.dp, 32.dp)
        // Fills the available size with the screen background, then adds 16dp horizontal padding
        // and the scaled vertical padding.
        val modifier = withScreenBackground(Modifier.fillMaxSize(), screenBackgroundBrush(composer))
          .padding(16.dp, verticalPadding)
        val measurePolicy =
          columnMeasurePolicy(Arrangement.Center, Alignment.CenterHorizontally, composer, 54)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materializeModifier(modifier)
        val factory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
          composer.createNode(factory)
        } else {
          composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
          composer.updateRememberedValue(compositeKeyHash)
          composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
        Illustration(firstArg as IllustrationSpec, Modifier.size(iconSize), composer, 1572872)
        Spacer(composer, Modifier.height(iconSpacing))
        // The message gets the maintenance model from secondArg and the string from thirdArg.
        MaintenanceMessage(secondArg as Maintenance, thirdArg as String, composer, Maintenance.`$stable`, 0)
        // Closes the column node opened by startReusableNode; the illustration, spacer and message
        // are all composed inside it.
        composer.endNode()
      }
    }
  }
}
