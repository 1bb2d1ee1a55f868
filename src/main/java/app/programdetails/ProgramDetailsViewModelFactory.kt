package app.programdetails

import analytics.LocalAnalyticsDataSourceHelper
import app.cast.playback.AppComponent
import app.content.pipeline.LocalDataSources
import app.utils.TaggedHolder
import app1001.common.domain.model.cms.Page
import dagger.assisted.AssistedFactory
import prefetch.LanguageSource
import prefetch.PackageCodeSource

/** The programme page view model's assisted factory: the route passes its page and the request (the channel it names). */
@AssistedFactory
fun interface ProgramDetailsViewModelFactory {
    fun create(page: Page, requestId: String): ProgramDetailsViewModel
}

/** The factory as the app graph gives it: the graph's content, data, account and analytics sources and its ConfigRepository holder. */
fun AppComponent.programDetailsViewModelFactory() = ProgramDetailsViewModelFactory { page, requestId ->
    val trailerSource = AppComponent.newTrailerSource(this)
    val dataSources = LocalDataSources(createDataSourceBundle())
    ProgramDetailsViewModel(
        page, requestId, trailerSource, LanguageSource(createDatabaseGateway()), dataSources, trailerSource,
        AppComponent.newAccountGateway(this), analyticsHelperProvider.get() as LocalAnalyticsDataSourceHelper,
        PackageCodeSource(createDatabaseGateway()), AppComponent.newPreferencesRepository(this), dataSources,
        TaggedHolder(createAssetRepository(), 21),
    )
}
