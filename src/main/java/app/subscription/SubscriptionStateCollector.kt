/*
 * Turns upstream values into PlansViewModel state, chosen by kind: 0 handles a Mika configuration,
 * any other kind a payment state. The configuration path stores the image URL and the plan
 * options, builds a single zero-priced plan for eligible ISP users, and picks the preselected
 * plan. The payment path either starts a purchase check, clears the status on cancel, or shows the
 * status. Both paths emit Unit downstream only after updating state.
 */
package app.subscription

import androidx.lifecycle.viewModelScope
import app1001.common.domain.model.cms.Header
import app1001.common.domain.model.cms.Option
import app1001.common.domain.model.cms.OptionType
import app1001.common.domain.model.cms.PeriodType
import app1001.common.domain.model.cms.Plans
import app1001.common.domain.model.cms.Price
import app1001.common.domain.model.cms.PriceUnit
import app1001.common.domain.model.cms.SubscriptionOptions
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class SubscriptionStateCollector(
    private val kind: Int,
    private val downstream: FlowCollector<Any?>,
    private val viewModel: PlansViewModel
) : FlowCollector<Any?> {

    // kind 0 — конфигурация Mika, иначе — статус оплаты
    override suspend fun emit(value: Any?) {
        // The casts below throw if kind and the value's real type disagree, so each collector must
        // be attached to the matching flow.
        when (kind) {
            0 -> {
                val cfg = value as MikaConfigurationResponse
                viewModel.uiState.update {
                    it.copy(
                        baseImageUrl = cfg.services.imageResizerServiceUrl
                    )
                }
                // Stored first because the next line and the non-eligible branch below read the
                // plans back from subscriptionOptions.value.
                viewModel.subscriptionOptions.update {  cfg.platforms.android.subscriptionPlansScreen2 }
                val subOptionsConfig = viewModel.subscriptionOptions.value

                // Единственный тариф для пользователей ISP
                val decoratedSubOptions = SubscriptionOptions(
                    subOptionsConfig.actionButton,
                    subOptionsConfig.closeButton,
                    Header("subscription_isp",
                        subOptionsConfig.header?.let { (it.subtitle).let { if (it != null) it else "" } } ?: "",
                        subOptionsConfig.header?.let { (it.description).let { if (it != null) it else "" } }  ?: ""),
                    null,
                    Plans(
                        listOf(Option(null, PeriodType.monthly, null,
                            Price(PriceUnit(0.0, "IQD", "0.00"), PriceUnit(0.0, "$", "0.00"), PriceUnit(0.0, "$", "0.00")),
                            when (viewModel.uiState.value.ispSubscriptionState.ispSubscriptionPackageCode) {
                                // Package codes 1, 2, 3 and 7 select a named package key, with 3
                                // and 7 both giving ultimatePackage; any other code uses
                                // subscription_isp.
                                1 -> "entertainmentPackage"
                                2 -> "sportsPackage"
                                3 -> "ultimatePackage"
                                7 -> "ultimatePackage"
                                else -> "subscription_isp"
                            },
                            null, OptionType.subscription,
                            true,
                            subOptionsConfig.subscriptionOptions?.options?.firstOrNull()?.tags,
                            null)),
                        viewModel.uiState.value.ispSubscriptionState.ispName
                    )
                )

                val ispSubOptions = with(viewModel.uiState.value.ispSubscriptionState) {
                    // The ISP plan is used only when the user name is non-empty and the state is
                    // exactly ELIGIBLE; otherwise the configured plans are shown unchanged.
                    if (this.ispUserName.length > 0 &&
                        this.ispUserState == "ELIGIBLE")
                        decoratedSubOptions
                    else viewModel.subscriptionOptions.value
                }

                val options = ispSubOptions.subscriptionOptions?.options
                val defaultPlanIdx =   options?.run {
                    // Takes the first option whose isDefault is not true, so isDefault values
                    // [true, false] give 1; if every option is true, it falls back to 0.
                    indexOfFirst { it.isDefault != true }.let { idx ->
                        if (idx != -1) idx else 0
                    }
                }
                viewModel.uiState.update {
                    it.copy(
                        isLoading = false,
                        subscriptionOptions =  ispSubOptions,
                        selectedPlan =  options?.getOrNull(defaultPlanIdx ?: 0) .run {
                            // Inside Iraq the indexed option is kept, which is null when options
                            // is null or empty; elsewhere the premium monthly plan is looked up,
                            // falling back to defaultOption.
                            if (viewModel.mikaConfig.value.geo.isInsideIraq)
                                this
                            else options?.run {
                                firstOrNull { it.planId == "1001.premium.monthly" }
                            }?: PlansViewModel.defaultOption
                        }
                    )
                }

                downstream.emit(Unit)
            }

            else -> {
                val status = value as PaymentState
                Timber.tag( "SubscriptionPaymentStatus")
                Timber.d( "$status")
                if (status is PaymentSuccessStatus) {
                    // Launched in viewModelScope, so emit returns without waiting for the
                    // acknowledgement check.
                    viewModel.viewModelScope.launch {
                        viewModel.checkUnacknowledgedPurchases(status.purchases)
                    }
                } else if (status == UserCanceled.instance) {
                    viewModel.uiState.update {
                        it.copy(
                            isLoading = false,  subscriptionStatus = null,
                            showSubscriptionPaymentStatus = false
                        )
                    }
                } else {
                    viewModel.uiState.update {
                        it.copy(
                            isLoading = false,  subscriptionStatus = status,
                            showSubscriptionPaymentStatus = true
                        )
                    }
                }
                downstream.emit(Unit)
            }
        }
    }
}
