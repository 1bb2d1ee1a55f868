/*
 * Redeems a voucher code through the content API, with the call wrapped by runCatchingWithLog.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope

class ActivateVoucherAction(
    private val code: String,
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(scope: CoroutineScope) = runCatchingWithLog {
        repository.getContentApi().activateVoucher(code)
    }
}
