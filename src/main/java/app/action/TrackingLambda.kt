/*
 * A single callable that picks its behaviour by kind. Kinds 0 to 2 fill an EventBuilder with an
 * access event name and package type. Kind 3 reacts to an ApplicationStatus. Any other kind
 * reports a maintenance screen view. Each branch casts the argument with as, so a wrong type for
 * the kind throws ClassCastException.
 */
package app.action

import androidx.lifecycle.viewModelScope
import app.analytics4.EventBuilder
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.subscription.packageName
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TrackingLambda(private val viewModel: MainViewModel, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? =
        when (kind) {
            0 -> {
                (obj as EventBuilder).run {
                    name = "tod_sport_access_canceled"
                    // The package type is added only when packageType holds a value.
                    viewModel.packageType.value?.let { putProperty("package_type", packageName(it)) }
                }
                Unit
            }

            1 -> {
                (obj as EventBuilder).run {
                    name = "osn_access_started"
                    // Unlike kind 0, this reads the package code from the current subscription
                    // state and always adds it.
                    putProperty(
                        "package_type",
                        packageName(viewModel.gracePeriodChecker.subscriptionStateFlow.value.packageCode)
                    )
                }
                Unit
            }

            2 -> {
                (obj as EventBuilder).run {
                    name = "tod_sport_access_started"
                    putProperty(
                        "package_type",
                        packageName(viewModel.gracePeriodChecker.subscriptionStateFlow.value.packageCode)
                    )
                }
                Unit
            }

            3 -> {
                // Selects by the status's ordinal
                when ((obj as ApplicationStatus).ordinal) {
                    // Ordinal 5 recomputes applicationStatus from the maintenance config and from
                    // whether any navigation menus are present.
                    5 -> viewModel.applicationStateFlow.update {
                        it.copy(
                            applicationStatus = MainViewModel.resolveStatus(
                                viewModel.mainActivityState.value.mikaConfig.getMaintenance(),
                                !it.navigationMenus.isEmpty(),
                                false,
                                false
                            )
                        )
                    }

                    else -> {
                        // Cancels the earlier loading job before starting a new one, so each new
                        // status restarts the five-second loading window instead of overlapping
                        // it.
                        viewModel.appLoadingJob?.cancel(null)
                        viewModel.appLoadingJob = viewModel.viewModelScope.launch { resetStateAfterDelay(viewModel) }
                        // cancelJobWithLogging runs in its own coroutine, separate from
                        // appLoadingJob.
                        viewModel.viewModelScope.launch { viewModel.cancelJobWithLogging() }
                    }
                }
                Unit
            }

            else -> {
                val screenName = obj as String
                // The screen name is wrapped in an OnMaintenanceScreenViewed event and passed to
                // the view model's event handler.
                viewModel.handleEvent(OnMaintenanceScreenViewed(screenName))
                Unit
            }
        }
}
