/*
 * Backs a details screen with observable state: the login flag, the action list, a membership
 * value and the watchlist flag. All of it is built in init and exposed read-only, while the
 * mutable flows stay inside the class or its subclasses. Construction starts collectors in
 * viewModelScope that copy incoming text into query, mirror login changes into viewState and keep
 * membershipType current. onPremiumContentClicked picks an analytics event from the user's tier
 * and the content's premium type. toggleWatchlist sets the flag optimistically, writes the
 * favorite on the IO dispatcher, logs analytics with the new count and rolls the flag back on
 * failure.
 */
package app.details2

import androidx.lifecycle.viewModelScope

import analytics.LocalAnalyticsDataSourceHelper
import app.content.pipeline.AccountGateway
import app.analytics4.EventBuilder
import app.content.pipeline.LocalDataSources
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.TrailerSource
import prefetch.AuthRepositoryImpl
import prefetch.LanguageSource
import prefetch.PackageCodeSource
import app.diagnostics.reportError
import app.screens.BaseViewModel
import app.media2.getProviderName
import app.media2.toContentType
import app.util3.AnalyticsHolder
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.domain.model.subscription.isFree
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * repository and localDataSource share the LocalDataSources type; the watchlist write goes through
 * repository and the count read through localDataSource.
 */
abstract class DetailsViewModel(
    contentFactory: LanguageSource,
    private val repository: LocalDataSources,
    trailerSource: TrailerSource,
    accountGateway: AccountGateway,
    private val localDataSource: LocalDataSources,
    private val localAnalyticsDataSourceHelper: LocalAnalyticsDataSourceHelper,
    contentFactory2: PackageCodeSource,
    private val analyticsHelper: PreferencesRepository,
) : BaseViewModel() {

    protected val viewStateMutable: MutableStateFlow<BaseDetailsViewState>
    val viewState: StateFlow<BaseDetailsViewState>

    val actionsStateMutable: MutableStateFlow<ActionsViewState>
    val actionsState: StateFlow<ActionsViewState>

    val membershipType: StateFlow<Int>

    /**
     * Holds the last value emitted by contentFactory.contentFlow and stays empty until the first
     * emission.
     */
    var query: String = ""

    /**
     * Holds the added state last requested by toggleWatchlist rather than a progress flag, and
     * starts false.
     */
    private val watchlistLoadingMutable: MutableStateFlow<Boolean>
    val watchlistLoading: StateFlow<Boolean>

    init {
        val articlesSource = contentFactory.contentFlow

        // viewStateMutable: StateFlow with BaseDetailsViewState
        val isLoggedIn = (accountGateway.accountRepository as AuthRepositoryImpl).localUserAuthDataSource.isLoggedIn
        // The login flag is read once, synchronously, for the first value. ispNamesList and
        // isInsideIraq start empty and false, and nothing in this class changes them, though
        // subclasses can through viewStateMutable.
        val baseDetailsViewState = BaseDetailsViewState(
            isLoggedIn = isLoggedIn,
            ispNamesList = emptyList<String>(),
            isInsideIraq = false
        )
        val viewState = MutableStateFlow(baseDetailsViewState)
        this.viewStateMutable = viewState
        this.viewState = viewState.asStateFlow()

        // actionsStateMutable: StateFlow with ActionsViewState
        val actionsState = MutableStateFlow(ActionsViewState.EMPTY)
        this.actionsStateMutable = actionsState
        this.actionsState = actionsState.asStateFlow()


        // sharedFlow: contentFactory2
        val contentFlow = contentFactory2.contentFlow
        // Eager sharing starts collecting at construction, so membershipType reads 0 only until
        // contentFactory2 first emits.
        val stateIn = contentFlow.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = 0
        )
        this.membershipType = stateIn

        // watchlist state
        val watchlistFalse = MutableStateFlow(value = false)
        this.watchlistLoadingMutable = watchlistFalse
        val watchlistFlow = watchlistFalse.asStateFlow()
        this.watchlistLoading = watchlistFlow

        // pager flow
        val queryUpdates = articlesSource.onEach { query ->
            this.query = query
        }

        // Collection lasts until viewModelScope is cancelled, so query follows every later
        // emission.
        queryUpdates.launchIn(viewModelScope)

        // accountGateway state flow
        val loginUpdates = accountGateway.getStateFlow().onEach { loggedIn ->
            viewStateMutable.update { it.copy(isLoggedIn = loggedIn) }
        }
        // Each login change copies the state with only isLoggedIn replaced, keeping the other
        // fields a subclass may have set.
        loginUpdates.launchIn(viewModelScope)
    }

    /**
     * Three cases follow. Non-free content opened on a free tier logs subscribe_to_watch_clicked
     * at once. On a paid tier, a coroutine asks the helper whether play_title should be logged.
     * Free content on a free tier logs nothing.
     */
    fun onPremiumContentClicked(
        contentTier: Int,
        premiumContentType: PremiumContentType,
        content: MediaAsset
    ) {
        // Paid content on a free tier → track subscribe_to_watch_clicked
        if (!premiumContentType.isFree && isFree(contentTier)) {
            val eventDispatcher = AnalyticsHolder.get()
            eventDispatcher.track(fun EventBuilder.() {
                name = "subscribe_to_watch_clicked"
                putProperty("content_title", content.title)
                putProperty(
                    "content_category",
                    content.genres.joinToString { it.name })
                putProperty(
                    "content_provider",
                    content.getProviderName(content.premiumContentType)
                )
                putProperty("content_type", content.toContentType().name)
                putProperty(
                    "is_external",
                    (content.isExternalSource == true).toString()
                )
                putProperty("package_type", content.packageName())
            })
        } else if (!isFree(contentTier)) {
            // Track play_title only for the first start of watching after subscribing
            viewModelScope.launch {
                // play_title is logged only when this returns true; the call runs inside launch,
                // so the event is sent after onPremiumContentClicked has returned.
                val data = localAnalyticsDataSourceHelper.consumeFirstStartWatchAfterSubscribing(
                    userSubscriptionType = contentTier,
                    premiumContentType = premiumContentType
                )
                if (data) {
                    val eventDispatcher = AnalyticsHolder.get()
                    eventDispatcher.track(fun EventBuilder.() {
                        name = "play_title"
                        putProperty("content_title", content.title)
                        putProperty(
                            "content_category",
                            content.genres.joinToString { it.name })
                        putProperty(
                            "content_provider",
                            content.getProviderName(content.premiumContentType)
                        )
                        putProperty(
                            "content_type",
                            content.toContentType().name
                        )
                        putProperty(
                            "is_external",
                            (content.isExternalSource == true).toString()
                        )
                        putProperty("package_type", content.packageName())
                        // Unlike the subscribe event, play_title also carries the content's own
                        // tier.
                        putProperty("content_tier", content.contentTier)
                    })
                }
            }
        }
    }

    fun toggleWatchlist(asset: MediaAsset, isAdded: Boolean) {
        // The value from before this call is kept so that a failed write can restore it.
        val wasAdded = watchlistLoadingMutable.value
        // Update optimistically, restored if the change fails
        watchlistLoadingMutable.value = isAdded
        // The flag changes before the coroutine starts, so observers see the new state while the
        // write is still pending.
        viewModelScope.launch {
            val result: Result<Int> = try {
                try {
                    Result.success(
                        withContext(Dispatchers.IO) {
                            repository.localSource.localDataSource.updateFavorite(asset, isAdded)
                            val favoriteAssets =
                                localDataSource.localSource.localDataSource.observeFavoriteAssets()
                            // The count is the size of the first list observeFavoriteAssets emits
                            // after the write; for example, three favorites left after a removal
                            // give a watchlist_count of "3".
                            favoriteAssets.first().size
                        }
                    )
                } catch (e: Throwable) {
                    // Cancellation still becomes a failure, but it is neither logged nor reported.
                    if (e !is CancellationException) {
                        Timber.tag("runCatchingWithLog").e(e, "Error: %s", e.message)
                        reportError(null, e)
                    }
                    Result.failure(e)
                }
            } catch (e: Throwable) {
                // This catches anything the inner handler itself throws while logging or
                // reporting, and turns it into a failure as well.
                reportError(null, e)
                Result.failure(e)
            }

            // On success three events are sent: two that name the add or remove action, and one
            // that carries only the new count.
            result.onSuccess { count ->
                AnalyticsHolder.get().track(fun EventBuilder.() {
                    name = if (isAdded) "add_to_wishlist" else "remove_from_wishlist"
                    putProperty("content_title", asset.title)
                })
                AnalyticsHolder.get().track(fun EventBuilder.() {
                    name = if (isAdded) "added_to_watchlist" else "removed_from_watchlist"
                    putProperty("content_title", asset.title)
                    putProperty("content_type", asset.toContentType().name)
                    putProperty("add_watchlist_source", "page title")
                    putProperty(
                        "is_external",
                        (asset.isExternalSource == true).toString()
                    )
                    putProperty("watchlist_count", count.toString())
                })
                AnalyticsHolder.get().track(fun EventBuilder.() {
                    name = "watchlist_updated"
                    putProperty("watchlist_count", count.toString())
                })
            }.onFailure { error ->
                if (error is CancellationException) {
                    // Cancellation is rethrown before the rollback, so a cancelled toggle keeps
                    // the optimistic value.
                    throw error
                }
                // Any other failure restores the value from before the toggle, undoing the
                // optimistic change observers already saw.
                watchlistLoadingMutable.value = wasAdded
            }
        }
    }
}
