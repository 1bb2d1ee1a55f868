/*
 * Backs a program details page. It starts from ProgramDetailsViewState.EMPTY and exposes that flow
 * through observeState. At init it starts two collectors in viewModelScope: one turns language
 * content into trailer fetches whose results rebuild the page grid through PageGridUpdater, and
 * one hands each new page and channel pair to PageLoader.
 */
package app.programdetails

import androidx.lifecycle.viewModelScope
import analytics.LocalAnalyticsDataSourceHelper
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AccountGateway
import app.content.pipeline.LocalDataSources
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.TrailerSource
import app.utils.TaggedHolder
import app.details2.DetailsViewModel
import prefetch.LanguageSource
import prefetch.PackageCodeSource
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class ProgramDetailsViewModel @AssistedInject constructor(
    @Assisted val page: Page,
    @Assisted val requestId: String,

    val analytics: TrailerSource,
    repository: LanguageSource,
    localDataSource: LocalDataSources,
    trailerSource: TrailerSource,
    accountGateway: AccountGateway,
    localAnalyticsDataSourceHelper: LocalAnalyticsDataSourceHelper,
    analyticsHelper: PackageCodeSource,
    preferencesRepository: PreferencesRepository,
    playerSettings: LocalDataSources,
    taggedHolder: TaggedHolder
) : DetailsViewModel(
    repository,
    localDataSource,
    trailerSource,
    accountGateway,
    playerSettings,
    localAnalyticsDataSourceHelper,
    analyticsHelper,
    preferencesRepository
) {
    /**
     * Must stay declared before init, because property initializers and init blocks run in source
     * order and the collectors started there read this flow.
     */
    val stateFlow = MutableStateFlow(ProgramDetailsViewState.EMPTY)

    override fun observeState() = stateFlow

    /**
     * flatMapLatest cancels a trailer fetch still in progress when a new language value arrives,
     * so only the latest one reaches the grid.
     */
    init {
        // The cast throws ClassCastException at construction if the payload is of any other type.
        val configRepository = taggedHolder.payload as ConfigRepository
        val pageGridUpdater = PageGridUpdater(this)
        // Every pagedContent emission rewrites the page's containers, fetched again for each locale the user's language emits
        // (query is still "" here). Collection stops only when viewModelScope is cleared.
        repository.contentFlow.flatMapLatest { analytics.fetchTrailerForLanguage(requestId, it) }.onEach { pageGridUpdater.update(it) }.launchIn(viewModelScope)

        // Pairing page with channel and applying distinctUntilChanged makes load run once for the
        // initial EMPTY state and afterwards only when either value changes, not on loading or
        // error updates. Grid rewrites by PageGridUpdater change the page, so each one also
        // triggers a load.
        val pageLoader = PageLoader(this)
        stateFlow.map { it.page to it.channel }.distinctUntilChanged()
            .onEach { pageLoader.load(it) }
            .launchIn(viewModelScope)
    }
}
