/*
 * Composable body for the details destination. It reads navigation arguments from the back-stack
 * entry and obtains a DetailsViewModel built by an assisted factory taken from the activity's
 * entry point. It then hands that view model, with the injected collaborators, to ShowDetailScreen
 * and records a screen view. The view model lookup runs inside two composition groups that are
 * both closed before any screen content is emitted.
 */
package app.details

import analytics.TrackScreenView
import android.app.Activity
import android.os.BaseBundle
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.cast.playback.AssistedFactory
import app.cast.playback.FactoryHolder
import app.contentdetail.show.ShowDetailScreen
import app.fragment.helpers.ComposerImpl
import app.main.ActionMapper
import app.main.AdsConfig
import app.main.ContentActionLambda
import app.main.MediaPageHandler
import app.main.PlayerBridge
import app.show.detail.DetailsViewModel
import app.show.detail.DetailsViewModelFactory
import app1001.common.domain.model.cms.Page
import entrypoints.DetailsEntryPoint
import flows.FlowScope
import kotlin.jvm.internal.Lambda
import models.ViewModelLookup
import navigation.NavBackStackEntry
import owners.StoreOwnerLocal
import player.serializers.EntryPointAccessor

class DetailsScreen(
    @JvmField val page: Page,
    @JvmField val flag: Boolean,
    @JvmField val player: PlayerBridge,
    @JvmField val actionMapper: ActionMapper,
    @JvmField val ads: AdsConfig,
    @JvmField val mediaPageHandler: MediaPageHandler,
    @JvmField val contentAction: ContentActionLambda,
    @JvmField val nextActionMapper: ActionMapper,
    @JvmField val previousActionMapper: ActionMapper,
    @JvmField val sequence: Int,
    @JvmField val fallbackActionMapper: ActionMapper,
    @JvmField val flowScope: FlowScope
) : Lambda<Unit>(3), Function3<NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(navBackStackEntry: NavBackStackEntry, composer: Composer, changed: Int) {
        // Makes sure the route object is initialised
        DetailsRoute.routePatterns
        // If the bundle is null, every value falls back to "" or false; comingSoon is not read
        // here.
        val args: BaseBundle? = navBackStackEntry.arguments
        val assetId = args?.getString(DetailsRoute.ARG_ASSET_ID) ?: ""
        val seasonId = args?.getString(DetailsRoute.ARG_SEASON_ID) ?: ""
        val episodeId = args?.getString(DetailsRoute.ARG_EPISODE_ID) ?: ""
        val autoPlay = args?.getBoolean(DetailsRoute.ARG_AUTO_PLAY) ?: false
        // Forcing the lazy value creates the handle before the factory receives it.
        val savedStateHandle = navBackStackEntry.savedStateHandleLazy.value as SavedStateHandle

        // View model lookup runs inside its own composition groups
        val composerImpl = composer as ComposerImpl
        composerImpl.startGroup(-1007213361)
        // Without a store owner there is nowhere to keep the view model, so composition fails with
        // an exception.
        val owner = StoreOwnerLocal.current(composerImpl)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val activity = composerImpl.readLocal(LocalContext) as Activity
        // The assisted factory comes from the activity's entry point, so LocalContext must resolve
        // to an Activity or this cast fails.
        val assistedFactory = ((EntryPointAccessor.fromActivity(DetailsEntryPoint::class.java, activity)
                as DetailsEntryPoint) as FactoryHolder).factoryProvider.get() as AssistedFactory
        // The view model key is the page id, not the asset id.
        val key = page.id
        val viewModelFactory = DetailsViewModelFactory(
            assistedFactory, page, assetId, seasonId, episodeId, autoPlay, flag, savedStateHandle
        )
        composerImpl.startNestedGroup(1729797275)
        // Owners that supply default creation extras pass them on; otherwise empty extras are
        // used.
        val extras = if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
        val model = ViewModelLookup.obtain(DetailsViewModel::class, owner, key, viewModelFactory, extras, composerImpl)
        // The nested group closes first, then the outer one, matching the two start calls in
        // reverse.
        composerImpl.endGroup(false)
        val viewModel = model as DetailsViewModel
        composerImpl.endGroup(false)

        ShowDetailScreen(
            viewModel,
            player,
            actionMapper,
            ads,
            mediaPageHandler,
            contentAction,
            flag,
            nextActionMapper,
            previousActionMapper,
            sequence,
            fallbackActionMapper,
            flowScope,
            composer,
            8
        )
        TrackScreenView("Show Details", "details", composer, 54)
    }
}
