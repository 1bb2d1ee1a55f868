/*
 * Builds a DetailsViewModel from a ContentRig's local and middleware sources, repository, config,
 * preferences and accounts, and takes the route's ids from a SavedStateHandle. The
 * LocalDataSources, TrailerSource and PreferencesRepository objects each fill several constructor
 * slots, so those slots share one instance. The handle itself is passed on as well.
 */
package app.show

import analytics.LocalAnalyticsDataSourceHelper
import android.net.ConnectivityManager
import androidx.lifecycle.SavedStateHandle
import app.auth.password.ContentRig
import app.content.pipeline.AccountGateway
import app.content.pipeline.DataSourceBundle
import app.content.pipeline.LocalDataSources
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.ShowDetailsProvider
import app.content.pipeline.TrailerSource
import app.network.ConnectivityMonitor
import app.show.detail.DetailsViewModel
import app.utils.TaggedHolder
import app1001.common.data.local.datasource.LocalAnalyticsDataSourceHelperImpl
import app1001.common.domain.model.cms.Page
import prefetch.LanguageSource
import prefetch.PackageCodeSource

/** The show route's view model over the rig's repositories, wired as the graph wires it (ServiceProvider, id 24). */
internal fun ContentRig.showViewModel(vararg route: Pair<String, Any>): DetailsViewModel {
    // The route pairs become the handle's initial entries; a key that is not given reads as null.
    val h = SavedStateHandle(mapOf(*route))
    // One bundle feeds both ShowDetailsProvider and LocalDataSources, so both use the same local
    // and middleware sources.
    val bundle = DataSourceBundle().apply { localDataSource = local; middlewareDataSource = middleware }
    val sources = LocalDataSources(bundle)
    val trailers = TrailerSource(repository)
    val prefs = PreferencesRepository(config)
    // Missing ids default to an empty string and autoPlay defaults to false, so callers pass only
    // the keys they need, for example assetId and seasonId without episodeId.
    return DetailsViewModel(Page.EMPTY, h["assetId"] ?: "", h["seasonId"] ?: "", h["episodeId"] ?: "", h["autoPlay"] ?: false, false, h,
        ShowDetailsProvider(bundle, repository, TaggedHolder(TaggedHolder(context, 0), 12)), sources, prefs, prefs,
        ConnectivityMonitor(context.getSystemService(ConnectivityManager::class.java)!!), LanguageSource(preferences), repository, trailers, trailers,
        repository, sources, trailers, AccountGateway(accounts, 3), PackageCodeSource(preferences),
        LocalAnalyticsDataSourceHelperImpl(context) as LocalAnalyticsDataSourceHelper, sources, prefs)
}
