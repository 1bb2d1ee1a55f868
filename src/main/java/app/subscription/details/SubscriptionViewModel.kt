/*
 * Drives a subscription package details screen through one MutableStateFlow of
 * SubscriptionPackageDetailsViewState. On creation, a single coroutine reads the id, package code
 * and source from saved state, then fills the state in a fixed order: first from package
 * configuration, then from the latest subscription status, then from account renewal eligibility.
 * onEvent changes dialog, notification and store-return flags, and reloads status when a
 * cancellation may have happened. Every write goes through update with copy, so each change
 * replaces the whole state value.
 */
package app.subscription.details

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.cachedata.DateFormats
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.SubscriptionActionRouter
import app.screens.BaseViewModel
import app.util3.AnalyticsHolder
import app1001.common.domain.model.isp.SubscriptionValidityState
import app1001.common.domain.model.subscription.EligibilityStatus
import app1001.common.domain.model.subscription.SubscriptionLatestResponse
import app1001.common.domain.model.subscription.SubscriptionPaymentMethod
import datetime.DateTimeUtils
import java.time.Duration
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class SubscriptionViewModel(
    private val configRepository: PreferencesRepository,
    private val savedStateHandle: SavedStateHandle,
    private val subscriptionRepository: SubscriptionActionRouter,
    private val accountRepository: AccountRepository,
    private val packageRepository: PreferencesRepository,
) : BaseViewModel() {

    /**
     * Starts with every flag false, strings and lists empty, numbers zero and validity Hidden.
     * isLoading only becomes true once the init coroutine runs.
     */
    private val uiState = MutableStateFlow(
            SubscriptionPackageDetailsViewState(
                isLoading = false,
                isUserCanceledSubscription = false,
                isShowCancelSubscriptionNotification = false,
                isUserReturnFromStore = false,
                isEligibleToTelecomRenewal = false,
                latestSubscription = null,
                isStoreSubscription = false,
                backgroundImageUrl = "",
                packageFooter = "",
                packageIcons = listOf(),
                isps = listOf(),
                description = "",
                includedContent = 0,
                subscriptionId = 0,
                subscriptionPackageCode = 0,
                subscriptionSource = "",
                iconUrls = listOf(),
                header = "",
                hoursRemaining = 0,
                tag = "",
                showCancelSubscriptionDialog = false,
                validityState = SubscriptionValidityState.Hidden,
                expirationDate = "",
            )
        )

    init {
        viewModelScope.launch {
            // Missing saved-state keys fall back to 0 and "". A screen opened without arguments
            // therefore looks up package id 0 and subscription id 0.
            val id: Int = savedStateHandle["subscription_id"] ?: 0
            val packageCode: Int = savedStateHandle["package_code"] ?: 0
            val source: String = savedStateHandle["subscription_source"] ?: ""

            // subscriptionId must be in state before loadLatestSubscription runs, because that
            // method reads it back from uiState.value to pick the matching subscription.
            uiState.update {
                it.copy(
                    isLoading = true,
                    subscriptionId = id,
                    subscriptionPackageCode = packageCode,
                    subscriptionSource = source
                )
            }

            // The three calls suspend one after another. isLoading is cleared only inside
            // loadLatestSubscription, on success or failure, so the screen stays loading through
            // the configuration load and the status fetch.
            loadPackageDetails(packageCode, source)
            loadLatestSubscription()
            checkRenewalEligibility()
        }
    }

    /**
     * Hands out the mutable flow itself rather than a read-only view, so callers can write to it
     * as well.
     */
    override fun observeState(): MutableStateFlow<SubscriptionPackageDetailsViewState> {
        return uiState
    }

    private suspend fun checkRenewalEligibility() {
        // Reads a single snapshot of the credentials, and later changes are not observed. All
        // three conditions must hold: a non-empty telecom, a renewal flow and ELIGIBLE status. The
        // flag is only ever set to true here, never cleared.
        accountRepository.userCredentials.value.let { accountStatus ->
            val isRenewalEligible = !accountStatus.telecom.isNullOrEmpty()
                    && accountStatus.isRenewalFlow
                    && accountStatus.telecomEligibilityStatus == EligibilityStatus.ELIGIBLE
            if (isRenewalEligible) {
                uiState.update { it.copy(isEligibleToTelecomRenewal = true) }
            }
        }
    }

    /**
     * Returns the fetched status on success, through the non-local return inside the inline
     * onSuccess. On failure it falls through to getOrNull and returns null. The subscription shown
     * is the non-null entry whose id equals the stored subscriptionId.
     */
    private suspend fun loadLatestSubscription(): SubscriptionLatestResponse? {
        val result = subscriptionRepository.fetchSubscriptionStatus()
        result.onSuccess { status ->
            val subscriptionID = this@SubscriptionViewModel.uiState.value.subscriptionId
            val subscription = status.subscriptions?.filterNotNull()?.find { it.id == subscriptionID }

            val stateFromSubscription = subscription?.let {
                // The subscription is passed to its own getSubscriptionValidityState. A null
                // result, or no matching subscription, gives Hidden.
                it.getSubscriptionValidityState(it) ?: SubscriptionValidityState.Hidden
            } ?: SubscriptionValidityState.Hidden

            // Only a non-blank expiry is parsed. Text without a zone or offset fails to parse and
            // leaves the expiry empty.
            val expirationDate = if (subscription?.expiryDate.isNullOrBlank().not()) {
                runCatching { ZonedDateTime.parse(
                    subscription?.expiryDate
                ) }.getOrNull()
            } else {
                null
            }?.format(DateFormats.outputFormatter) ?: ""

            // Hours use a second, separate parse through DateTimeUtils rather than the display
            // parse above. toHours truncates, so 90 minutes left gives 1. An expiry already past
            // gives a negative duration, which is clamped to 0, and an unparsable expiry also
            // gives 0.
            val expirationDateOfSub = subscription?.expiryDate?.let { runCatching { DateTimeUtils.parseDateTime(it) }.getOrNull() }
            val hoursRemaining = if (expirationDateOfSub != null) {
                Duration.between(DateTimeUtils.now(), expirationDateOfSub).toHours().takeIf { it >= 0 } ?: 0L
            } else {
                0L
            }

            this@SubscriptionViewModel.uiState.update {
                it.copy(
                    latestSubscription = status,
                    validityState = stateFromSubscription,
                    hoursRemaining = hoursRemaining,
                    expirationDate = expirationDate,
                    isLoading = false,
                    isStoreSubscription = status.subscriptions?.any { sub ->
                        SubscriptionPaymentMethod.isStoreBilling(sub?.paymentMethod)
                    } ?: false
                )
            }
            return status
        }.onFailure {
            // On failure only isLoading changes. Subscription fields from any earlier load stay as
            // they were.
            Timber.d(it)
            this@SubscriptionViewModel.uiState.update { it.copy(isLoading = false) }
        }
        return result.getOrNull()
    }

    private suspend fun loadPackageDetails(packageCode: Int, source: String) {
        // When the cached settings hold no packages, configuration is loaded through
        // packageRepository. A failure there is swallowed and the empty settings are kept, so
        // every package field falls back to its empty default.
        var configurations = configRepository.getSettings()
        if (configurations.subscription.subscriptionPackages.packages.isEmpty()) {
            kotlin.runCatching {
                packageRepository.configRepository.loadMikaConfiguration()
            }.onSuccess {
                configurations = it
            }
        }

        val thisPackage =
            configurations.subscription.subscriptionPackages.packages.find { packageCode == it.id }
        val image = thisPackage?.backgourndImage ?: ""
        val desc = thisPackage?.packageDescription ?: ""
        val packageIcons = thisPackage?.items?.map {
            PackageIcon(url = it.icon, label = it.name)
        } ?: emptyList()
        // Always holds two entries: the icon under the fixed "1001" key and the icon under the
        // lowercased source. Either can be null when the map lacks that key; for example, source
        // "Google" looks up "google".
        val iconUrl = arrayListOf(
            configurations.subscription.subscriptionPackages.icons["1001"],
            configurations.subscription.subscriptionPackages.icons[source.lowercase()]
        )
        val itemsCount = thisPackage?.items?.count() ?: 0
        val packageFooter =
            configurations.subscription.subscriptionPackages.packageFooter ?: ""

        val header = configurations.subscription.subscriptionPackages.header1 ?: ""
        val tag = configurations.subscription.subscriptionPackages.tag ?: ""
        val isps = configurations.subscription.ispNamesList

        // Writes the package code and source again with the same values init already stored.
        uiState.update {
            it.copy(
                isps = isps,
                backgroundImageUrl = image,
                iconUrls = iconUrl,
                header = header,
                tag = tag,
                subscriptionPackageCode = packageCode,
                subscriptionSource = source,
                packageIcons = packageIcons,
                description = desc,
                includedContent = itemsCount,
                packageFooter = packageFooter,
            )
        }
    }

    /**
     * The cancellation and settings branches only launch a coroutine and return. Their state
     * updates land after onEvent has returned.
     */
    fun onEvent(event: SubscriptionPackageDetailsEvents) {
        when (event) {
            SubscriptionPackageDetailsEvents.OnContentErrorDismissed -> {
                // Dismissing the content error clears the renewal eligibility flag, which
                // checkRenewalEligibility never clears itself.
                uiState.update { it.copy(isEligibleToTelecomRenewal = false) }
            }

            SubscriptionPackageDetailsEvents.SubscriptionCancellationReceived -> {
                // Clears the renewal flag before reloading status. isLoading is not raised here,
                // although the reload still sets it to false.
                viewModelScope.launch {
                    uiState.update {
                        it.copy(
                            isEligibleToTelecomRenewal = false
                        )
                    }
                    loadLatestSubscription()
                }
                return
            }

            SubscriptionPackageDetailsEvents.OnVideoHeaderEvent -> {
                // Opens the cancel dialog. The next two branches close it, and the keep branch
                // also records an analytics event first.
                uiState.update { it.copy(showCancelSubscriptionDialog = true) }
            }

            SubscriptionPackageDetailsEvents.OnDecreaseSubscriptionCancelation -> {
                uiState.update { it.copy(showCancelSubscriptionDialog = false) }
            }

            SubscriptionPackageDetailsEvents.OnKeepSubscriptionCancellation -> {
                (AnalyticsHolder.get()).track(ManageSubscriptionTracker.keepSubscriptionEvent)
                uiState.update { it.copy(showCancelSubscriptionDialog = false) }
            }

            is OnNavigateToPlayStoreSubscriptions -> {
                // Records two analytics events, then opens the store subscriptions page with an
                // ACTION_VIEW intent on the event's context. The dialog closes, and
                // isUserReturnFromStore stays true until OnSettingsPageForResult resets it.
                AnalyticsHolder.get().trackEvent("manage_sub_cancel_popup_cancel_sub")
                AnalyticsHolder.get().trackEvent("cancel_subscription_confirmed")
                (event.context).startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions")
                    )
                )
                uiState.update { it.copy(showCancelSubscriptionDialog = false, isUserReturnFromStore = true) }
            }

            SubscriptionPackageDetailsEvents.OnSettingsPageForResult -> {
                viewModelScope.launch {
                    // This block overwrites the validity state that loadLatestSubscription has
                    // just written. When the fetch fails, loadedSubscription is null, so the state
                    // becomes Hidden and the notification flag is still set.
                    loadLatestSubscription().also { loadedSubscription ->
                        val subscription =
                            loadedSubscription?.subscriptions?.filterNotNull()?.find { it.id == this@SubscriptionViewModel.uiState.value.subscriptionId }
                        // Auto-renew switched off on a store-billed subscription is shown as canceled
                        val isPhantomCancellation =
                            subscription?.autoRenew == false && SubscriptionPaymentMethod.isStoreBilling(subscription.paymentMethod)

                        // A phantom cancellation overrides whatever validity state the
                        // subscription itself reports; with no matching subscription the state is
                        // Hidden and isUserCanceledSubscription is false.
                        val stateFromSubscription = subscription?.let {
                            // For example, autoRenew false on a store-billed subscription gives
                            // Canceled and isUserCanceledSubscription true. autoRenew null or
                            // true, or non-store billing, keeps the subscription's own state.
                            if (isPhantomCancellation) {
                                SubscriptionValidityState.Canceled
                            } else {
                                it.getSubscriptionValidityState(it) ?: SubscriptionValidityState.Hidden
                            }
                        } ?: SubscriptionValidityState.Hidden

                        uiState.update {
                            it.copy(
                                validityState = stateFromSubscription,
                                isUserReturnFromStore = false,
                                isUserCanceledSubscription = isPhantomCancellation,
                                isShowCancelSubscriptionNotification = true
                            )
                        }
                    }
                }
                return
            }

            SubscriptionPackageDetailsEvents.OnCancelStateHandled -> {
                // Resets the notification flag once the screen has handled it, so a later return
                // from the store can show the notification again.
                uiState.update {
                    it.copy(
                        isShowCancelSubscriptionNotification = false
                    )
                }
            }

            else -> Unit
        }
    }
}
