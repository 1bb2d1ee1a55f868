/*
 * Runs an ISP subscription claim as a chain of remote calls and publishes the outcome as a
 * StateFlow. refresh fetches vouchers, handleLogin turns the auto-login URL into a token,
 * handleUserInfo loads the username with that token, and claim checks eligibility for that
 * username. Each step calls the next only on success, and every state change goes through
 * updateState on the one mutable flow.
 */
package app.isp.activation

import app.analytics4.EventDispatcher
import app.content.pipeline.SubscriptionActionRouter
import app.content.pipeline.SubscriptionQueryRouter
import app.util3.AnalyticsHolder
import app1001.common.domain.model.isp.ISPResponse
import app1001.common.domain.model.subscription.EligibilityStatus
import app1001.common.domain.model.subscription.IspSubscriptionState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

class IspSubscriptionManager(
    private val claimRemote: SubscriptionQueryRouter,
    private val loginRemote: SubscriptionQueryRouter,
    private val userInfoRemote: SubscriptionActionRouter,
    private val statusRemote: SubscriptionQueryRouter
) {

    private val mutableState = MutableStateFlow(IspSubscriptionState())
    val state: StateFlow<IspSubscriptionState> = mutableState.asStateFlow()

    suspend fun refresh(isLoading: Boolean) {
        claimRemote.refreshVouchers()
            .onSuccess { handleLogin(it, isLoading) }
            .onFailure { Timber.d(it) }
    }

    suspend fun claim(username: String, supercellId: String, isLoading: Boolean) {
            // On ELIGIBLE and NOT_ELIGIBLE the stored isLoading is the inverse of the argument, so
            // passing true leaves it false. A failed query sets hasError and clears loading but
            // keeps all other fields.
            statusRemote.queryPair(username, supercellId)
                .onSuccess {
                    when (it.status) {
                        // The eligible path also reports an analytics event by casting the
                        // holder's object to EventDispatcher, which throws ClassCastException if
                        // it is another type.
                        EligibilityStatus.ELIGIBLE -> {
                            updateState {
                                copy(
                                    isLoading = !isLoading,
                                    isEligible = true,
                                    hasError = false,
                                    claimStatus = "ELIGIBLE",
                                    packageType = it.packageType
                                )
                            }
                            (AnalyticsHolder.get() as EventDispatcher).trackEvent("supercell_claim_now")
                        }
                        EligibilityStatus.NOT_ELIGIBLE -> {
                            updateState {
                                copy(
                                    isLoading = !isLoading,
                                    isEligible = false,
                                    hasError = false,
                                    claimStatus = "NOT_ELIGIBLE",
                                    redirectionUrl = it.redirectionUrl.orEmpty()
                                )
                            }
                        }
                        else -> {
                            // Any other status is recorded as CLAIMED and always clears loading.
                            updateState {
                                copy(
                                    isLoading = false,
                                    isEligible = false,
                                    hasError = false,
                                    claimStatus = "CLAIMED"
                                )
                            }
                        }
                    }
                }
                .onFailure { updateState { copy(isLoading = false, hasError = true) } }
    }

    suspend fun handleLogin(ispResponse: ISPResponse, isRefreshing: Boolean) {
             // A login failure is only logged, so the published state stays as it was.
             loginRemote.queryByKind(ispResponse.autoLoginUrl.toString())
                .onSuccess { token ->
                    handleUserInfo(token, ispResponse, isRefreshing)
                }
                .onFailure { Timber.d(it) }

    }

    suspend fun handleUserInfo(token: String, ispResponse: ISPResponse, isRefreshing: Boolean) {
            userInfoRemote.loadByKind(ispResponse.getUserInfoUrl.toString(), token)
                .onSuccess { response ->
                    response.ispData?.username?.let { username ->
                        claim(username, ispResponse.name.toString(), isRefreshing)
                        // This runs after claim has returned, so username and name are written on
                        // top of claim's result. A null ispData or username skips both.
                        updateState {
                            copy(
                                username = username,
                                name = ispResponse.name.toString()
                            )
                        }
                    }
                }
                .onFailure {
                    // Unlike a claim failure, this replaces the whole state, dropping username,
                    // name and claim fields.
                    updateState { IspSubscriptionState(isLoading = false, hasError = true) }
                }
    }

    fun reset() {
        // Only the two flags change.
        updateState { copy(isLoading = false, hasError = false) }
    }

    private inline fun updateState(
        update: IspSubscriptionState.() -> IspSubscriptionState
    ) {
        // MutableStateFlow.update may rerun the lambda under contention, so update blocks must be
        // side-effect free.
        mutableState.update { update(it) }
    }
}
