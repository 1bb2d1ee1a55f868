/*
 * Drives the subscription and settings screens through two state flows. mutableState holds three
 * flags: the active-event flag, the authenticated flag and the active-reward flag. Collectors
 * started in init update these flags from config, auth and navigation-menu streams. _state holds
 * SettingsViewState, seeded from account credentials and then updated by the fetch and
 * StateCollector coroutines. onEvent turns UI events into coroutines that receive this ViewModel
 * and work on its internal fields, so those fields stay internal rather than private.
 */
package app.subscription.flow

import androidx.lifecycle.viewModelScope
import app.content.pipeline.AccountGateway
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.RepositoryGateway
import app.content.pipeline.SubscriptionActionRouter
import app.cms.navigation.ConfigRepository
import app.utils.TaggedHolder
import app.coroutines.flow.AppStartupRepository
import app.screens.BaseViewModel
import app.subscription.SubscriptionState
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.device.AppInfo
import io.sentry.Sentry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SubscriptionViewModel(
    accountGateway: AccountGateway,
    internal val primarySource: RepositoryGateway,
    internal val secondarySource: RepositoryGateway,
    contentRepositoryFactory: AppStartupRepository,
    internal val successCallback: SubscriptionActionRouter,
    internal val errorCallback: SubscriptionActionRouter,
    private val ioDispatcher: CoroutineDispatcher,
    appInfo: AppInfo,
    accountStateGateway: AccountGateway,
    taggedHolder: TaggedHolder,
    private val appConfigProvider: PreferencesRepository
) : BaseViewModel() {

    // region Fields
    private val mutableState = MutableStateFlow(SubscriptionState(false, false, false))
    /**
     * Read-only view for the UI; only the collectors in init write the underlying flow.
     */
    val state: StateFlow<SubscriptionState> = mutableState.asStateFlow()

    /**
     * Kept so StartResendCountdown can cancel the previous timer before starting a new one.
     */
    internal var countdownJob: Job? = null
    /**
     * The QR URL gets a userId query only for a non-null, non-empty id: "42" gives
     * "...?userId=42", while null or "" gives the bare URL.
     */
    internal val _state = MutableStateFlow(
        SettingsViewState(
            userPhoneNumber = accountGateway.credentials.mobileNumber,
            userEmail = accountGateway.credentials.emails.firstOrNull().orEmpty(),
            subscriptionQrUrl = accountGateway.credentials.userId?.takeIf { it.isNotEmpty() }
                ?.let { "streaming.example/my-subscription?userId=$it" }
                ?: "streaming.example/my-subscription",
            appVersion = appInfo.version
        )
    )
    /**
     * Zero means the countdown has run out; StartResendCountdown reseeds it to 3000 only from
     * zero.
     */
    internal val _resendCountdown = MutableStateFlow(0)
    internal val isLoading = MutableStateFlow(false)
    internal val _logoutState = MutableStateFlow(LogoutState(false, false, false))
    // endregion

    init {
        // Shared by two collectors below. The StateFlow starts collecting on its first subscriber
        // and begins with the gateway's current authState.
        val accountStateFlow = accountStateGateway.observeAuthState().stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            accountStateGateway.authState
        )

        // isEvent follows the config's isActiveEventAvailable on every emission.
        contentRepositoryFactory.mikaConfigState.onEach {
            mutableState.update { state ->
                state.copy(
                    isEvent = it.isActiveEventAvailable
                )
            }
        }.launchIn(viewModelScope)

        // Only AuthState.LoggedIn counts as authenticated; every other auth state sets the flag to
        // false.
        accountStateFlow.onEach {
            mutableState.update { state ->
                state.copy(
                    isUserAuthenticated = it is AuthState.LoggedIn
                )
            }
        }.launchIn(viewModelScope)

        (taggedHolder.payload as ConfigRepository).navMenuSource.onEach {
            // The payload must be a ConfigRepository, because the as cast throws otherwise.
            mutableState.update { state ->
                state.copy(isActiveRewardEnabled = it.activeRewardsEnabled)
            }
        }.launchIn(viewModelScope)

        // The settings state's phone number and configuration fields (StateCollector kinds 1 and 2).
        accountStateFlow.onEach(StateCollector(1, FlowCollector {}, this)::emit).launchIn(viewModelScope)
        (taggedHolder.payload as ConfigRepository).navMenuSource.onEach(StateCollector(2, FlowCollector {}, this)::emit).launchIn(viewModelScope)

        // The two fetches are launched separately, so neither waits for the other.
        launchBlock { FetchSubscriptionCoroutine(this@SubscriptionViewModel).run() }
        launchBlock { FetchLatestSubscriptionCoroutine(this@SubscriptionViewModel).run() }

        // Runs in init right after the launches and sets the image resizer base URL from app
        // settings.
        _state.update {
            it.copy(baseImageUrl = appConfigProvider.getSettings().services.imageResizerServiceUrl)
        }
    }

    /**
     * The settings screen state is exposed through the base class, apart from state.
     */
    override fun observeState() = _state

    /**
     * The tag and the extra are attached only to this captured exception's scope.
     */
    internal fun logError(tagName: String, extraName: String, tagValue: String, extraValue: String, throwable: Throwable) =
        Sentry.captureException(throwable) { it.setTag(tagName, tagValue); it.setExtra(extraName, extraValue) }

    fun onEvent(event: SubscriptionFlowEvent) {
        when (event) {
            DeleteAccountAction.INSTANCE -> {
                // Launched in viewModelScope, so deletion is cancelled if the ViewModel is
                // cleared.
                viewModelScope.launch(
                    block = { DeleteAccountCoroutine(this@SubscriptionViewModel).run() }
                )
            }

            StartResendCountdown -> {
                // Reset the countdown once it has run out, then restart the timer job
                if (_resendCountdown.value == 0) {
                    // If the countdown is still running, for example at 1200, its value is kept
                    // and the new job continues from 1200.
                    _resendCountdown.value = 3000
                }
                // Cancelling first leaves at most one countdown job from this branch running at a
                // time.
                countdownJob?.cancel(null)
                // The countdown runs on the injected ioDispatcher and receives its own coroutine
                // scope.
                countdownJob = viewModelScope.launch(
                    block = { CountdownCoroutine(this@SubscriptionViewModel).run(this) },
                    context = ioDispatcher
                )
            }

            // Logout is handled by RefreshStateCoroutine inside viewModelScope.
            Logout -> {
                viewModelScope.launch(
                    block = { RefreshStateCoroutine(this@SubscriptionViewModel).run() }
                )
            }
        }
    }
}
