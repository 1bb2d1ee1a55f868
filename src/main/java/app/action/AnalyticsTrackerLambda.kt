/*
 * Fills an analytics EventBuilder for one of three events, chosen by variant, from the triggering
 * FlowEvent and current MainViewModel state. The instance is handed over as a (EventBuilder) ->
 * Unit, so the event builder calls invoke with the builder it is filling. The action must be the
 * FlowEvent subtype that its variant casts to, or invoke throws ClassCastException.
 */
package app.action

import app.analytics4.EventBuilder
import app1001.common.domain.model.subscription.packageName

// Variant 0 tracks the maintenance screen, 1 an OSN access dismissal and any other value a Yango one.
internal class AnalyticsTrackerLambda(
    private val action: FlowEvent,
    private val viewModel: MainViewModel,
    private val variant: Int,
) : (EventBuilder) -> Unit {
    /**
     * Takes its arguments in the opposite order and fixes variant to 0, so callers of this
     * constructor must pass an OnMaintenanceScreenViewed.
     */
    constructor(
        viewModel: MainViewModel,
        action: FlowEvent,
    ) : this(action = action, viewModel = viewModel, variant = 0)

    override fun invoke(
        builder: EventBuilder,
    ) {
        with(receiver = builder) {
            when (variant) {
                0 -> {
                    name = "maintenance_screen_viewed"
                    // Maintenance mode and type are read from the config snapshot when invoke
                    // runs, not when the lambda is created.
                    val maintenance = viewModel.mainActivityState.value.mikaConfig.getMaintenance()
                    val sourceScreen = (action as OnMaintenanceScreenViewed).sourceScreen
                    putAllProperties(
                        mapOf(
                            "maintenance_type" to maintenance.mode,
                            "scope" to maintenance.type,
                            "content_provider" to "not_applicable",
                            "source_screen" to sourceScreen,
                        )
                    )
                }
                1 -> {
                    name = "osn_access_exited"
                    // The exited name is set first and overwritten only on cancel, so isCancel
                    // true yields osn_access_canceled.
                    if ((action as DismissISPDialog).isCancel) {
                        name = "osn_access_canceled"
                    }
                    // package_type is added only when packageType holds a non-null value.
                    viewModel.packageType.value?.let { property ->
                        putProperty(
                            key = "package_type",
                            value = packageName(packageType = property)
                        )
                    }
                }
                else -> {
                    name = "yango_access_exited"
                    if ((action as DismissISPDialog).isCancel) {
                        name = "yango_access_canceled"
                    }
                    viewModel.packageType.value?.let { property ->
                        putProperty(
                            key = "package_type",
                            value = packageName(packageType = property)
                        )
                    }
                }
            }
        }
    }
}
