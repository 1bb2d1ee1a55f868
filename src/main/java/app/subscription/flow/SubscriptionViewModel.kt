package app.subscription.flow

import Ue.k0_2
import androidx.lifecycle.viewModelScope
import app.content.pipeline.AccountGateway
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.RepositoryGateway
import app.content.pipeline.SubscriptionActionRouter
import app.cms.navigation.ConfigRepository
import app.utils.TaggedHolder
import app.coroutine.dispatch.IoDispatcher
import app.screens.BaseViewModel
import app1001.common.domain.model.device.AppInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefetch.ContentRepositoryFactory

/**
 * Screen model for the subscription settings flow: merges account, content and navigation config
 * into a small PlayerStore, and keeps the settings screen's own state separately.
 */
class SubscriptionViewModel(
    accountGateway: AccountGateway,
    private val primarySource: RepositoryGateway,
    private val secondarySource: RepositoryGateway,
    contentRepositoryFactory: ContentRepositoryFactory,
    private val successCallback: SubscriptionActionRouter,
    private val errorCallback: SubscriptionActionRouter,
    private val ioDispatcher: IoDispatcher,
    appInfo: AppInfo,
    accountStateGateway: AccountGateway,
    taggedHolder: TaggedHolder,
    private val appConfigProvider: PreferencesRepository
) : BaseViewModel() {

    // region Fields
    private val mutableState = MutableStateFlow(PlayerStore(false, false, false))
    /**
     * Read-only view of mutableState, so only this class can change the flags.
     */
    val uiState: StateFlow<PlayerStore> = mutableState.asStateFlow()

    /**
     * Holds the running countdown so a new resend request can cancel the old one first.
     */
    private var timerJob: Job? = null
    /**
     * Built once from the credentials at construction. A missing or empty userId falls back to the
     * QR link without a query string, and with no emails the email is empty.
     */
    private val settingsState = MutableStateFlow(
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
     * Zero means no countdown is running. The Phase event treats zero as the signal to restart at
     * 3000.
     */
    private val resendCountdown = MutableStateFlow(0)
    private val isLoading = MutableStateFlow(false)
    // endregion

    init {
        // Seeded with the gateway's current authState, so the authentication flag below has a
        // value before the flow first emits.
        val accountStateFlow = accountStateGateway.stateFlow.stateIn(
            viewModelScope,
            k0_2.b,
            accountStateGateway.authState
        )

        contentRepositoryFactory.contentFlow.onEach {
            mutableState.update { state ->
                state.copy(
                    isEvent = it.isActiveEventAvailable
                )
            }
        }.launchIn(viewModelScope)

        accountStateFlow.onEach {
            mutableState.update { state ->
                state.copy(
                    isUserAuthenticated = it is AuthState.AuthUser
                )
            }
        }.launchIn(viewModelScope)

        (taggedHolder.payload as ConfigRepository).navMenuSource.onEach {
            mutableState.update { state ->
                state.copy(isActiveRewardEnabled = it.activeRewardsEnabled)
            }
        }.launchIn(viewModelScope)

        // Both fetches start independently, so their results may arrive in either order.
        launchBlock(FetchSubscriptionCoroutine(this))
        launchBlock(FetchLatestSubscriptionCoroutine(this))

        // Reads the current config synchronously here, once, so a later config change does not
        // update baseImageUrl.
        settingsState.update {
            it.copy(baseImageUrl = appConfigProvider.currentConfig().services.imageResizerServiceUrl)
        }
    }

    /**
     * The settings screen state is exposed through the base class, apart from uiState.
     */
    override fun createState() = settingsState

    fun onEvent(event: SubscriptionEvent) {
        when (event) {
            DateRangeMetadataSurrogate -> {
                viewModelScope.launch(
                    block = DeleteAccountCoroutine(this)
                )
            }

            // An unfinished countdown is not reset, so repeated requests resume from the remaining
            // value rather than extending it.
            Phase -> {
                // Reset the countdown once it has run out, then restart the timer job
                if (resendCountdown.value == 0) {
                    resendCountdown.value = 3000
                }
                // Cancel before relaunching so two timers never decrement the same countdown.
                timerJob?.cancel(null)
                timerJob = viewModelScope.launch(
                    block = CountdownCoroutine(this),
                    context = ioDispatcher
                )
            }

            ImaAdsComponentsProvider -> {
                viewModelScope.launch(
                    block = RefreshStateCoroutine(this)
                )
            }
        }
    }
}
