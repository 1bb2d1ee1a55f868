package app.main

import app.subscription.flow.SafeModeDisabled
import app.subscription.flow.SafeModeEnabled
import app.subscription.flow.SafeModeStatus
import app.voucher.ConnectionState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs [action] when a collected value matches the state selected by [kind].
 */
internal class ActionFlowCollector(
    private val action: () -> Unit,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * The value is cast to the type that kind expects, so a value of another type throws
     * ClassCastException.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The when covers every status, so only SafeModeEnabled triggers the action.
                when (value as SafeModeStatus) {
                    SafeModeEnabled -> {
                        action()
                    }
                    SafeModeDisabled -> {
                    }
                }
            }
            else -> {
                // ConnectionState (a redeemed voucher whose package is still free) triggers the action.
                if ((value as ConnectionState) == ConnectionState) {
                    action()
                }
            }
        }
    }
}
