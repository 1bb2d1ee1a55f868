/*
 * Clears the number's grace-period alert, triggers voucher activation through the router, then
 * sets the state's flow type to NONE.
 */
package app.isp.activation

import app1001.common.domain.model.telecoms.TelecomFlowType
import kotlinx.coroutines.flow.update

suspend fun resetFlow(holder: TelecomActivationManager, phoneNumber: String) {
        holder.accountRepository.setGracePeriodAlert(phoneNumber, false)
        holder.actionRouter.activateVoucher()
        // Reached only after both earlier calls return, so if either throws, flowType keeps its
        // old value.
        holder.stateFlow.update { current ->
            current.copy(
                flowType = TelecomFlowType.NONE,
            )
        }
    }
